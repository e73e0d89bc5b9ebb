/*
 * Holds one video encoding setup: codec type, frames per second, size type and bandwidth, each
 * readable and replaceable through its own getter and setter.
 */
package norvitec.info;

public class VideoConfigInfo {

	
	private short mbyCodecType;         // 编码格式  
	
	private short mbyFramePerSecond;    // 每秒帧数 
	
	private short mbySizeType;          // 大小类型  
	
	private long mulBandWidth;          // 码率
	
	public VideoConfigInfo() {
	}

	/**
	 * Parameter order differs from field order: codec, size type, bandwidth, then frame rate last,
	 * so a call with (1, 2, 500000, 25) sets size type 2, bandwidth 500000 and 25 frames per
	 * second.
	 */
	public VideoConfigInfo(short mbyCodecType, short mbySizeType,
			long mulBandWidth, short mbyFramePerSecond) {
		super();
		this.mbyCodecType = mbyCodecType;
		this.mbySizeType = mbySizeType;
		this.mulBandWidth = mulBandWidth;
		this.mbyFramePerSecond = mbyFramePerSecond;
	}

	public short getMbyCodecType() {
		return mbyCodecType;
	}

	public void setMbyCodecType(short mbyCodecType) {
		this.mbyCodecType = mbyCodecType;
	}

	public short getMbySizeType() {
		return mbySizeType;
	}

	public void setMbySizeType(short mbySizeType) {
		this.mbySizeType = mbySizeType;
	}

	public long getMulBandWidth() {
		return mulBandWidth;
	}

	public void setMulBandWidth(long mulBandWidth) {
		this.mulBandWidth = mulBandWidth;
	}

	public short getMbyFramePerSecond() {
		return mbyFramePerSecond;
	}

	public void setMbyFramePerSecond(short mbyFramePerSecond) {
		this.mbyFramePerSecond = mbyFramePerSecond;
	}

	@Override
	public String toString() {
		// Prints the fields in alphabetical order, not in constructor order.
		return "VideoConfigInfo [mbyCodecType=" + mbyCodecType
				+ ", mbyFramePerSecond=" + mbyFramePerSecond + ", mbySizeType="
				+ mbySizeType + ", mulBandWidth=" + mulBandWidth + "]";
	}
	
	
}
