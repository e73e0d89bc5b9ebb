/*
 * Holds one audio format setting as plain mutable values. The values come either from the full
 * constructor or from the no-argument constructor and the setters. toString prints every field for
 * logging.
 */
package norvitec.info;

public class AudioConfigInfo
{
	private short mbyCodecType;// 音频格式
	private long mlSamplesPerSec;// 采样频率
	private int musKBitsPerSec;// Kbit/s
	private short mbyChannels;// 声道数
	private short mbyBitsPerSample;// 每个样本的位数

	public AudioConfigInfo(short mbyCodecType, long mlSamplesPerSec,
			int musKBitsPerSec, short mbyChannels, short mbyBitsPerSample)
	{
		super();
		this.mbyCodecType = mbyCodecType;
		this.mlSamplesPerSec = mlSamplesPerSec;
		this.musKBitsPerSec = musKBitsPerSec;
		this.mbyChannels = mbyChannels;
		this.mbyBitsPerSample = mbyBitsPerSample;
	}

	/**
	 * Every field stays zero until the setters are called.
	 */
	public AudioConfigInfo()
	{
		super();
	}

	public short getMbyCodecType()
	{
		return mbyCodecType;
	}

	public void setMbyCodecType(short mbyCodecType)
	{
		this.mbyCodecType = mbyCodecType;
	}

	public long getMlSamplesPerSec()
	{
		return mlSamplesPerSec;
	}

	public void setMlSamplesPerSec(long mlSamplesPerSec)
	{
		this.mlSamplesPerSec = mlSamplesPerSec;
	}

	public int getMusKBitsPerSec()
	{
		return musKBitsPerSec;
	}

	public void setMusKBitsPerSec(int musKBitsPerSec)
	{
		this.musKBitsPerSec = musKBitsPerSec;
	}

	public short getMbyChannels()
	{
		return mbyChannels;
	}

	public void setMbyChannels(short mbyChannels)
	{
		this.mbyChannels = mbyChannels;
	}

	public short getMbyBitsPerSample()
	{
		return mbyBitsPerSample;
	}

	public void setMbyBitsPerSample(short mbyBitsPerSample)
	{
		this.mbyBitsPerSample = mbyBitsPerSample;
	}

	/**
	 * Prints the fields in a different order from their declaration, starting with bits per
	 * sample.
	 */
	@Override
	public String toString()
	{
		return "AudioConfigInfo [mbyBitsPerSample=" + mbyBitsPerSample
				+ ", mbyChannels=" + mbyChannels + ", mbyCodecType="
				+ mbyCodecType + ", mlSamplesPerSec=" + mlSamplesPerSec
				+ ", musKBitsPerSec=" + musKBitsPerSec + "]";
	}

	

}
