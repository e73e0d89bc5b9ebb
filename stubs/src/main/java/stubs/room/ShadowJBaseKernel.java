/* Stand-in for the native live-room library (norvitec.jroom.JBaseKernel): the room requests (login as viewer or as the show's owner, chat, managing users, the show's figures, logout), answered by the room server's stand-in (RoomServer) through the registered process objects. */
package stubs.room;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import norvitec.jroom.JBaseKernel;

@Implements(value = JBaseKernel.class, isInAndroidSdk = false)
public class ShadowJBaseKernel {

    @Implementation
    protected void loginRoom(int roomId, String ip, int port, String password, String mac, long anchorId) {
        RoomServer.login(roomId, ip);
    }

    @Implementation
    protected void LiveShowOwnerLogin(int roomId, String ip, short port, String password, String mac, String token,
            String title) {
        RoomServer.ownerLogin(roomId, ip, token);
    }

    @Implementation
    protected void LiveShowOwnerLoginReady() {
        RoomServer.ownerReady();
    }

    @Implementation
    protected void GetLiveShowData() {
        RoomServer.getShowData();
    }

    @Implementation
    protected void sendChat(byte type, long toUserId, String mood, String control, String text) {
        RoomServer.appChat(type, toUserId, mood, control, text);
    }

    @Implementation
    protected void manageUser(long userId, byte operation, int param, String text) {
        RoomServer.appManage(userId, operation, text);
    }

    @Implementation
    protected void logOut(int roomId) {
        RoomServer.logout(roomId);
    }
}
