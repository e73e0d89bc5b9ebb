/*
 * Holds one speaker's audio stream format (codec type, sample rate, bitrate, channel count, bits
 * per sample) together with a channel ID. It can be filled field by field, from explicit values,
 * or derived from an AudioConfigInfo plus a channel ID, in which case the config's values are
 * narrowed into this class's smaller types.
 */
package norvitec.info;

public class SpeakerAudioInfo {
	
	private byte mbyCodecType; //音频编码格式
	
	private int mlSamplesPerSec; //采样率Hz
	
	private short mwKBitsPerSec; //音频参考码流
	
	private short mbyChannels; //音频声道数
	
	private byte mbyBitsPerSample; //音频采样bit
	
	private long mulChannelID; //逻辑通道ID
	
	public SpeakerAudioInfo(){
		
	}
	
	/**
	 * Reads every format value from info and takes the channel ID from uChangeID; info must not be
	 * null. The casts keep only the low bits of any wider value, so a bitrate of 40000 would be
	 * stored as -25536 in the short field.
	 */
	public SpeakerAudioInfo(AudioConfigInfo info, long uChangeID){
		this.mbyCodecType = (byte) info.getMbyCodecType();
		this.mlSamplesPerSec = (int) info.getMlSamplesPerSec();
		this.mwKBitsPerSec = (short) info.getMusKBitsPerSec();
		this.mbyChannels = info.getMbyChannels();
		this.mbyBitsPerSample = (byte) info.getMbyBitsPerSample();
		this.mulChannelID = uChangeID;
	}
	
	/**
	 * Parameters follow field declaration order and are stored unchanged.
	 */
	public SpeakerAudioInfo(byte mbyCodecType, int mlSamplesPerSec,
			short mwKBitsPerSec, short mbyChannels, byte mbyBitsPerSample,
			long mulChannelID) {
		this.mbyCodecType = mbyCodecType;
		this.mlSamplesPerSec = mlSamplesPerSec;
		this.mwKBitsPerSec = mwKBitsPerSec;
		this.mbyChannels = mbyChannels;
		this.mbyBitsPerSample = mbyBitsPerSample;
		this.mulChannelID = mulChannelID;
	}
	
	public byte getMbyCodecType() {
		return mbyCodecType;
	}
	public void setMbyCodecType(byte mbyCodecType) {
		this.mbyCodecType = mbyCodecType;
	}
	public int getMlSamplesPerSec() {
		return mlSamplesPerSec;
	}

	public void setMlSamplesPerSec(int mlSamplesPerSec) {
		this.mlSamplesPerSec = mlSamplesPerSec;
	}

	public short getMwKBitsPerSec() {
		return mwKBitsPerSec;
	}
	public void setMwKBitsPerSec(short mwKBitsPerSec) {
		this.mwKBitsPerSec = mwKBitsPerSec;
	}
	public short getMbyChannels() {
		return mbyChannels;
	}
	public void setMbyChannels(short mbyChannels) {
		this.mbyChannels = mbyChannels;
	}
	public byte getMbyBitsPerSample() {
		return mbyBitsPerSample;
	}
	public void setMbyBitsPerSample(byte mbyBitsPerSample) {
		this.mbyBitsPerSample = mbyBitsPerSample;
	}
	public long getMulChannelID() {
		return mulChannelID;
	}
	public void setMulChannelID(long mulChannelID) {
		this.mulChannelID = mulChannelID;
	}
	@Override
	public String toString() {
		return "SpeakerAudioInfo [mbyBitsPerSample=" + mbyBitsPerSample
				+ ", mbyChannels=" + mbyChannels + ", mbyCodecType="
				+ mbyCodecType + ", mlSamplesPerSec=" + mlSamplesPerSec
				+ ", mulChannelID=" + mulChannelID + ", mwKBitsPerSec="
				+ mwKBitsPerSec + "]";
	}
	
}
