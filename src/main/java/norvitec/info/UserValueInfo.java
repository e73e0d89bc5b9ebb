/*
 * Carries one user's level and grow value for a single service type, as set by the constructor or
 * the setters.
 */
package norvitec.info;

public class UserValueInfo {

	private byte mbyServiceType;// 业务类型

	private byte mbyUserLevel;// 用户等级

	private int miGrowValue; // 业务值

	public UserValueInfo() {
	}

	public UserValueInfo(byte mbyServiceType, byte mbyUserLevel,
			int miGrowValue) {
		super();
		this.mbyServiceType = mbyServiceType;
		this.mbyUserLevel = mbyUserLevel;
		this.miGrowValue = miGrowValue;
	}

	/**
	 * Returns the byte widened to int with sign extension, so a stored 0x80 reads back as -128,
	 * not 128; the setter still takes a byte.
	 */
	public int getMbyServiceType() {
		return mbyServiceType;
	}

	public void setMbyServiceType(byte mbyServiceType) {
		this.mbyServiceType = mbyServiceType;
	}

	public byte getMbyUserLevel() {
		return mbyUserLevel;
	}

	public void setMbyUserLevel(byte mbyUserLevel) {
		this.mbyUserLevel = mbyUserLevel;
	}

	public int getMiGrowValue() {
		return miGrowValue;
	}

	public void setMiGrowValue(int miGrowValue) {
		this.miGrowValue = miGrowValue;
	}

	@Override
	public String toString() {
		// The printed prefix is UserValue, not the class name.
		return "UserValue [mbyServiceType=" + mbyServiceType
				+ ", mbyUserLevel=" + mbyUserLevel + ", miGrowValue="
				+ miGrowValue + "]";
	}

}
