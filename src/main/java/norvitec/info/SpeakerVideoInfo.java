/*
 * Holds one speaker's video stream format: codec type, frame rate, frame width and height, a bit
 * count and a channel ID. Three constructors fill it: one copies codec and frame rate from a
 * VideoConfigInfo and fixes the frame size, one also takes the size and bit count as arguments,
 * and one takes every value explicitly.
 */
package norvitec.info;

public class SpeakerVideoInfo {
	
	private byte mbyCodecType; //eVIDEO_ENCODE_CODEC_TYPE 编码类型
	
	private byte mbyFramePerSecond; //帧频
	
	private long mulChannelID;  //逻辑通道ID
	
	private short mwBitCount; //bit
	
	private short mwFrameHeight; //视频图像高度
	
	private short mwFrameWidth; //视频宽度

	public SpeakerVideoInfo(){
		
	}
	
	/**
	 * Frame size is fixed at 376 wide by 308 high whatever the config says, and mwBitCount is
	 * filled from the config's getMulBandWidth, cast to short so only its low 16 bits survive.
	 */
	public SpeakerVideoInfo(VideoConfigInfo videoconfig, long chanleId){
		this.mbyCodecType = (byte) videoconfig.getMbyCodecType();
		this.mbyFramePerSecond = (byte) videoconfig.getMbyFramePerSecond();
		this.mwFrameHeight = 308;
		this.mwFrameWidth = 376;
		this.mwBitCount = (short) videoconfig.getMulBandWidth();
		this.mulChannelID = chanleId;
	}
	
	/**
	 * Width comes before height in the parameter list, the reverse of the order the assignments
	 * run; codec and frame rate still come from videoinfo.
	 */
	public SpeakerVideoInfo(VideoConfigInfo videoinfo, short nFrameWidth, short nFramwHeight, short bitcount, long changelId){
		this.mbyCodecType = (byte) videoinfo.getMbyCodecType();
		this.mbyFramePerSecond = (byte) videoinfo.getMbyFramePerSecond();
		this.mwFrameHeight = nFramwHeight;
		this.mwFrameWidth = nFrameWidth;
		this.mwBitCount = bitcount;
		this.mulChannelID = changelId;
	}
	
	/**
	 * Width also comes before height here, and every value is stored unchanged.
	 */
	public SpeakerVideoInfo(byte mbyCodecType, byte mbyFramePerSecond,
			short mwFrameWidth, short mwFrameHeight, short mwBitCount,
			long mulChannelID) {
		this.mbyCodecType = mbyCodecType;
		this.mbyFramePerSecond = mbyFramePerSecond;
		this.mwFrameWidth = mwFrameWidth;
		this.mwFrameHeight = mwFrameHeight;
		this.mwBitCount = mwBitCount;
		this.mulChannelID = mulChannelID;
	}
	public byte getMbyCodecType() {
		return mbyCodecType;
	}
	public void setMbyCodecType(byte mbyCodecType) {
		this.mbyCodecType = mbyCodecType;
	}
	public byte getMbyFramePerSecond() {
		return mbyFramePerSecond;
	}
	public void setMbyFramePerSecond(byte mbyFramePerSecond) {
		this.mbyFramePerSecond = mbyFramePerSecond;
	}
	public short getMwFrameWidth() {
		return mwFrameWidth;
	}
	public void setMwFrameWidth(short mwFrameWidth) {
		this.mwFrameWidth = mwFrameWidth;
	}
	public short getMwFrameHeight() {
		return mwFrameHeight;
	}
	public void setMwFrameHeight(short mwFrameHeight) {
		this.mwFrameHeight = mwFrameHeight;
	}
	public short getMwBitCount() {
		return mwBitCount;
	}
	public void setMwBitCount(short mwBitCount) {
		this.mwBitCount = mwBitCount;
	}
	public long getMulChannelID() {
		return mulChannelID;
	}
	public void setMulChannelID(long mulChannelID) {
		this.mulChannelID = mulChannelID;
	}
	
	@Override
	public String toString() {
		return "SpeakerVideoInfo [mbyCodecType=" + mbyCodecType
				+ ", mbyFramePerSecond=" + mbyFramePerSecond
				+ ", mulChannelID=" + mulChannelID + ", mwBitCount="
				+ mwBitCount + ", mwFrameHeight="
				+ mwFrameHeight + ", mwFrameWidth=" + mwFrameWidth + "]";
	}
	
}
