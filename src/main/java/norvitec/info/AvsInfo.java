/*
 * Holds a name, a numeric address and a voice port as plain mutable values, with getters, setters
 * and a toString for logs.
 */
package norvitec.info;

public class AvsInfo
{
	private String mpszAvsName;
	/**
	 * The address is stored as one int exactly as given; nothing here converts it to or from text.
	 */
	private int mulAvsIp;
	/**
	 * A Java short, so ports above 32767 read back as negative: (short) 40000 is stored as -25536.
	 */
	private short musVoicePort;

	public AvsInfo(String mpszAvsName, int mulAvsIp, short musVoicePort)
	{
		super();
		this.mpszAvsName = mpszAvsName;
		this.mulAvsIp = mulAvsIp;
		this.musVoicePort = musVoicePort;
	}

	public AvsInfo()
	{
		super();
	}

	public String getMpszAvsName()
	{
		return mpszAvsName;
	}

	public void setMpszAvsName(String mpszAvsName)
	{
		this.mpszAvsName = mpszAvsName;
	}

	public int getMulAvsIp()
	{
		return mulAvsIp;
	}

	public void setMulAvsIp(int mulAvsIp)
	{
		this.mulAvsIp = mulAvsIp;
	}

	public short getMusVoicePort()
	{
		return musVoicePort;
	}

	public void setMusVoicePort(short musVoicePort)
	{
		this.musVoicePort = musVoicePort;
	}

	@Override
	public String toString()
	{
		return "AvsInfo [mpszAvsName=" + mpszAvsName + ", mulAvsIp="
				+ mulAvsIp + ", musVoicePort=" + musVoicePort + "]";
	}
	
}
