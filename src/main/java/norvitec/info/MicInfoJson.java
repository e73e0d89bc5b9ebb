/*
 * Adds an operate type and a minutes time length to MicInfo; both default to 0 and play no part in
 * equals or toString.
 */
package norvitec.info;

public class MicInfoJson extends MicInfo {
	//麦位操作类型（上麦，下麦，闭麦）
	private byte mbyOperateType;
	//麦位时间长度,分钟
	private byte mwMicTimeLenM;
	
	public byte getMbyOperateType() {
		return mbyOperateType;
	}
	public void setMbyOperateType(byte mbyOperateType) {
		this.mbyOperateType = mbyOperateType;
	}
	public byte getMwMicTimeLenM() {
		return mwMicTimeLenM;
	}
	public void setMwMicTimeLenM(byte mwMicTimeLenM) {
		this.mwMicTimeLenM = mwMicTimeLenM;
	}
	
	
}
