/*
 * Redeclares both MicInfoJson fields and overrides their accessors, so values set through this
 * class live only in these fields and the parent's private copies stay 0.
 */
package norvitec.info;

public class MicInfoJson2015 extends MicInfoJson {

	private byte mbyOperateType;
	private byte mwMicTimeLenM;
	
	@Override
	public byte getMbyOperateType() {
		return mbyOperateType;
	}
	@Override
	public void setMbyOperateType(byte mbyOperateType) {
		this.mbyOperateType = mbyOperateType;
	}
	@Override
	public byte getMwMicTimeLenM() {
		return mwMicTimeLenM;
	}
	@Override
	public void setMwMicTimeLenM(byte mwMicTimeLenM) {
		this.mwMicTimeLenM = mwMicTimeLenM;
	}
	
	
}
