/*
 * Holds a user's profile as a mutable, serializable bean with the same core fields as UserInfo,
 * but kept at the narrower widths the constructor takes: short photo number, byte power and voice
 * state, int state. It carries the peer, video, visibility and chat flags but no counters,
 * profession or show time. Equality and hashing use only the user ID, so instances work as
 * per-user keys in hash collections as long as the ID is not changed while stored.
 */
package norvitec.info;

import java.io.Serializable;

/**
 * 用户信息.
 */
public class UserInfo2 implements Serializable {

	private long m_i64UserID;// 用户ID

	private String mpszNickName;// 用户昵称

	private short mwPhotoNum;// 用户头像号码

	private byte mbyPower;// 用户权限

	private int mlUserState;// 用户状态

	private int miVipLevel;// VIP等级

	private byte mbyVoiceState;// 语音状态

	private byte mbyLoginSource;// 登陆平台：低4位表示平台，高4位表示具体设备；

	private boolean isPeer;

	private int peerLevel;

	private boolean isHaveVideo;

	private boolean isHide;// 是否隐身

	private boolean isHideChange; // 当前会话中是否隐身发生了变化
	
	private long lastChat;
	
	private boolean isGad;// 是否射击者
	
	private boolean isPublicChat;// 是否可以公屏发言
	
	private boolean isPrivateChat;// 是否可以私聊
	
	private boolean isLeave;
	
	private boolean isSeller;
	
	/**
	 * All fields stay at Java defaults; the nickname is null.
	 */
	public UserInfo2() {
	}

	/**
	 * Each parameter is stored at its own width, so no widening occurs; the boolean flags,
	 * peerLevel and lastChat stay at their defaults.
	 */
	public UserInfo2(long m_i64UserID, String mpszNickName, short mwPhotoNum,
			byte mbyPower, int mlUserState, int miVipLevel,
			byte mbyVoiceState, byte mbyLoginSource) {
		super();
		this.m_i64UserID = m_i64UserID;
		this.mpszNickName = mpszNickName;
		this.mwPhotoNum = mwPhotoNum;
		this.mbyPower = mbyPower;
		this.mlUserState = mlUserState;
		this.miVipLevel = miVipLevel;
		this.mbyVoiceState = mbyVoiceState;
		this.mbyLoginSource = mbyLoginSource;
	}

	/**
	 * Same high-nibble extraction as in UserInfo: the mask removes sign-extended bits, so
	 * (byte)0xF1 gives 15 rather than a negative value.
	 */
	public byte obtainH8(byte mbyLogin) {
		return (byte) ((mbyLogin >>> 4) & (byte) 0x0F);
	}

	public long getM_i64UserID() {
		return m_i64UserID;
	}

	public void setM_i64UserID(long m_i64UserID) {
		this.m_i64UserID = m_i64UserID;
	}

	public String getMpszNickName() {
		return mpszNickName;
	}

	public void setMpszNickName(String mpszNickName) {
		this.mpszNickName = mpszNickName;
	}

	public short getMwPhotoNum() {
		return mwPhotoNum;
	}

	public void setMwPhotoNum(short mwPhotoNum) {
		this.mwPhotoNum = mwPhotoNum;
	}

	public byte getMbyPower() {
		return mbyPower;
	}

	public void setMbyPower(byte mbyPower) {
		this.mbyPower = mbyPower;
	}

	public int getMlUserState() {
		return mlUserState;
	}

	public void setMlUserState(int mlUserState) {
		this.mlUserState = mlUserState;
	}

	public int getMiVipLevel() {
		return miVipLevel;
	}

	public void setMiVipLevel(int miVipLevel) {
		this.miVipLevel = miVipLevel;
	}

	public byte getMbyVoiceState() {
		return mbyVoiceState;
	}

	public void setMbyVoiceState(byte mbyVoiceState) {
		this.mbyVoiceState = mbyVoiceState;
	}

	public byte getMbyLoginSource() {
		return mbyLoginSource;
	}

	public void setMbyLoginSource(byte mbyLoginSource) {
		this.mbyLoginSource = mbyLoginSource;
	}

	@Override
	public String toString() {
		// Prints only the eight constructor fields, the rest in alphabetical order after the ID,
		// under the prefix UserInfo. Flags, peerLevel and lastChat are left out, so two instances
		// that differ only in those print identically.
		return "UserInfo [m_i64UserID=" + m_i64UserID + ", mbyLoginSource="
				+ mbyLoginSource + ", mbyPower=" + mbyPower
				+ ", mbyVoiceState=" + mbyVoiceState + ", miVipLevel="
				+ miVipLevel + ", mlUserState=" + mlUserState
				+ ", mpszNickName=" + mpszNickName + ", mwPhotoNum="
				+ mwPhotoNum + "]";
	}

	public boolean isPeer() {
		return isPeer;
	}

	public void setPeer(boolean isPeer) {
		this.isPeer = isPeer;
	}

	public int getPeerLevel() {
		return peerLevel;
	}

	public void setPeerLevel(int peerLevel) {
		this.peerLevel = peerLevel;
	}

	public boolean isHaveVideo() {
		return isHaveVideo;
	}

	public void setHaveVideo(boolean isHaveVideo) {
		this.isHaveVideo = isHaveVideo;
	}

	public boolean isHide() {
		return isHide;
	}

	public void setHide(boolean isHide) {
		this.isHide = isHide;
	}

	public long getLastChat() {
		return lastChat;
	}

	public void setLastChat(long lastChat) {
		this.lastChat = lastChat;
	}

	public boolean isGad() {
		return isGad;
	}

	public void setGad(boolean isGad) {
		this.isGad = isGad;
	}

	public boolean isPublicChat() {
		return isPublicChat;
	}

	public void setPublicChat(boolean isPublicChat) {
		this.isPublicChat = isPublicChat;
	}

	public boolean isPrivateChat() {
		return isPrivateChat;
	}

	public void setPrivateChat(boolean isPrivateChat) {
		this.isPrivateChat = isPrivateChat;
	}

	public boolean isSeller() {
		return isSeller;
	}

	public void setSeller(boolean isSeller) {
		this.isSeller = isSeller;
	}

	public boolean isHideChange() {
		return isHideChange;
	}

	public void setHideChange(boolean isHideChange) {
		this.isHideChange = isHideChange;
	}

	public boolean isLeave() {
		return isLeave;
	}

	public void setLeave(boolean isLeave) {
		this.isLeave = isLeave;
	}

	@Override
	public boolean equals(Object o) {
		if (o != null) {
			// Null gives false; otherwise the argument is cast to UserInfo2 and only the IDs are
			// compared, matching hashCode below.
			return m_i64UserID == ((UserInfo2) o).m_i64UserID;
		}
		return false;
	}

	@Override
	public int hashCode() {
		// XOR-folds the two 32-bit halves of the ID, so 0x0000000500000003 gives 5 ^ 3 = 6; equal
		// IDs therefore always hash equally.
		return (int) (m_i64UserID ^ (m_i64UserID >>> 32));
	}
}
