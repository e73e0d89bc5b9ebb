/*
 * Every method is native, so behaviour lives in the native library and the Java side only fixes
 * names and argument types; mic setup and teardown take the index as a byte, while speaking, video
 * state and suspend calls take it as an int.
 */
package norvitec.javsmedia;

import norvitec.iroom.IMedia;

/**
 * Audio/video streaming through native code. Mic indexes are 1-based; decoded frames and stream
 * messages come back through the IMedia sink given to initAvsMediaSL.
 */
public class JAvsMedia {

	public native void initAvsMediaSL(IMedia media);

	public native boolean openAvsSL();

	public native void setAvsTokenSL(int token);

	public native void EnableHardEncode(boolean enable);

	public native void CloseAvsSL();

	public native boolean createAvsMicSL(byte micIndex);

	public native boolean openAvsMicSL(byte micIndex);

	public native boolean closeAvsMicSL(byte micIndex);

	public native boolean DeleteAvsMicSL(byte micIndex);

	/**
	 * Sets the encoder side of a mic: codec, sample rate, bitrate in kbit/s, channel count and
	 * sample width.
	 */
	public native void SetAvsMicAudioConfSL(byte micIndex, byte codecType, int samplesPerSec,
			short kBitsPerSec, short channels, byte bitsPerSample);

	public native void SetAvsMicVideoConfSL(byte micIndex, byte codecType, byte framePerSecond,
			byte sizeType, long bandWidth);

	/**
	 * Unlike the mic conf calls, the user-info variants also take the channel id the stream
	 * belongs to, and video gives width, height and colour bits instead of a size type and
	 * bandwidth.
	 */
	public native void setAvsMicUserAudioInfoSL(byte micIndex, byte codecType, int samplesPerSec,
			short kBitsPerSec, short channels, byte bitsPerSample, long channelId);

	public native void setAvsMicUserVideoInfoSL(byte micIndex, byte codecType, byte framePerSecond,
			short width, short height, short colorBits, long channelId);

	public native boolean SetRtmpPullUrl(byte micIndex, String url);

	public native boolean BeginAvsSpeakSL(int micIndex);

	public native boolean SetAvsMicVideoStateSL(int micIndex, byte state);

	public native boolean OpenAvsLocalVideoSL(String device, short type, int micIndex);

	public native boolean StopAvsSpeakSL(int micIndex);

	public native void suspendAvsVideoSL(int micIndex, short enable, boolean shutdown);

	public native void suspendAvsAudioSL(int micIndex, short enable, boolean shutdown);

	/**
	 * Same arguments as suspendAvsVideoSL, under a name without the SL suffix.
	 */
	public native void suspendAvsVideo(int micIndex, short enable, boolean shutdown);

	public native void SetKeyFrameSL(byte[] keyFrame);

	/**
	 * 0 gives the video channel id of the local speaker, 1 the audio channel id.
	 */
	public native long GetAVidSL(int type);

	public native void SendAvsVideoFrameSL(long channelId, byte[] frame, long timeStamp, boolean keyFrame);

	public native void SendAvsAudioFrameSL(long channelId, byte[] data, long timeStamp);
}
