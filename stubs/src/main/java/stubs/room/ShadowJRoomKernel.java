/* Stand-in for the native live-room library (norvitec.jroom.JRoomKernel): registers the app's process objects with the room server's stand-in (RoomServer), takes the user of the next room login, and delivers one queued callback per solveTask. */
package stubs.room;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import norvitec.iroom.IBaseProcess;
import norvitec.iroom.IMediaProcess;
import norvitec.iroom.IMpsProcess;
import norvitec.iroom.ISdkProcess;
import norvitec.iroom.IValueAddedProcess;
import norvitec.jroom.JRoomKernel;

@Implements(value = JRoomKernel.class, isInAndroidSdk = false)
public class ShadowJRoomKernel {

    @Implementation
    protected void initRoomProcess(ISdkProcess roomProcess, IBaseProcess baseProcess, IMediaProcess mediaProcess,
            IValueAddedProcess valueAddedProcess, IMpsProcess mpsProcess) {
        RoomServer.register(roomProcess, baseProcess, mediaProcess, valueAddedProcess, mpsProcess);
    }

    @Implementation
    protected void solveTask() {
        RoomServer.solveTask();
    }

    @Implementation
    protected void initUserInfo(long userId, String userName, String userPwd, short photoNum, String version,
            boolean sockVer, short accountSource, int userBaseLevel, int userLevel, int anchorBaseLevel,
            int anchorLevel) {
        RoomServer.setSelf(userId, userName, photoNum, userBaseLevel, userLevel, anchorBaseLevel, anchorLevel);
    }
}
