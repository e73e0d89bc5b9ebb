/* Stand-in for the native live-room library (norvitec.jroom.JValueAddedKernel): likes and gifts, answered by the room server's stand-in (RoomServer), which takes a gift's price from the sender's balance in the HTTP API stand-in's state. */
package stubs.room;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import norvitec.jroom.JValueAddedKernel;

@Implements(value = JValueAddedKernel.class, isInAndroidSdk = false)
public class ShadowJValueAddedKernel {

    @Implementation
    protected void SendLike() {
        RoomServer.appLike();
    }

    @Implementation
    protected void sendGiftEx(long toUserId, int giftId, String giftName, int count, byte secret, String greeting) {
        RoomServer.appGift(toUserId, giftId, count, secret, greeting);
    }
}
