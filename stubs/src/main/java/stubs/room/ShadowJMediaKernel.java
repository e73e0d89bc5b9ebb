/* Stand-in for the native live-room library (norvitec.jroom.JMediaKernel): the mic requests (apply, step down, queue insert, hold a mic, the speaker's channels), answered by the room server's stand-in (RoomServer). */
package stubs.room;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import norvitec.info.SpeakerInfo;
import norvitec.jroom.JMediaKernel;

@Implements(value = JMediaKernel.class, isInAndroidSdk = false)
public class ShadowJMediaKernel {

    @Implementation
    protected void applyMic() {
        RoomServer.appApplyMic();
    }

    @Implementation
    protected void insertMic(long userId, byte micIndex) {
        RoomServer.appInsertMic(userId, micIndex);
    }

    @Implementation
    protected void manageMic(long userId, byte opType, byte micIndex) {
        RoomServer.appManageMic(userId, opType, micIndex);
    }

    @Implementation
    protected void stopSpeak() {
        RoomServer.appStopSpeak();
    }

    @Implementation
    protected void sendSpeakerInfo(Object speakerInfo) {
        RoomServer.speakerInfo((SpeakerInfo) speakerInfo);
    }
}
