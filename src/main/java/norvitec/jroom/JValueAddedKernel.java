package norvitec.jroom;

/**
 * Gift and like requests sent through native code; results come back through the
 * IValueAddedProcess callbacks.
 */
public class JValueAddedKernel {

	public native void SendLike();

	/**
	 * secret is passed as a byte, not a boolean, to match the native signature.
	 */
	public native void sendGiftEx(long toUserId, int giftId, String giftName, int count,
			byte secret, String greeting);
}
