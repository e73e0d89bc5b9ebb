package norvitec.iroom;

/**
 * MPS notifications from native code; the payload is text in the given encoding.
 */
public interface IMpsProcess {
	/**
	 * Native code supplies both values, so this signature has to stay as the native side expects.
	 */
	void onMpsNotify(byte u8MsgEncoding, String fpDataBuf);
}
