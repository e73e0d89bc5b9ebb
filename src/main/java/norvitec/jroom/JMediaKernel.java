package norvitec.jroom;

/**
 * Mic requests sent through native code; results come back through the IMediaProcess callbacks.
 */
public class JMediaKernel {

	public native void applyMic();

	public native void insertMic(long userId, byte micIndex);

	public native void manageMic(long userId, byte opType, byte micIndex);

	public native void stopSpeak();

	/**
	 * Takes a norvitec.info.SpeakerInfo describing the local speaker's audio and video channels.
	 */
	public native void sendSpeakerInfo(Object speakerInfo);

	/**
	 * The name's spelling is bound to the native symbol, so keep it as it is.
	 */
	public native int isEmutator2();
}
