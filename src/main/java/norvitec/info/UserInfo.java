/*
 * Holds one user's profile and session flags as a mutable, serializable bean: user ID, nickname,
 * photo number, power, state, VIP level, voice state and login source, plus counters, profession
 * and chat and visibility flags that setters fill one by one. The eight-argument constructor fills
 * only the first eight fields, and the rest stay at 0, false or null until a setter runs. Equality
 * and hashing depend only on the user ID, so an instance can act as a per-user key in a hash set
 * or map while its other fields change, but not while its ID changes.
 */
package norvitec.info;

import java.io.Serializable;

/**
 * 用户信息.
 */
public class UserInfo implements Serializable {

	private long m_i64UserID;// 用户ID
	private String mpszNickName;// 用户昵称
	private int mwPhotoNum;// 用户头像号码
	private short mbyPower;// 用户权限
	private long mlUserState;// 用户状态
	private int miVipLevel;// VIP等级
	private short mbyVoiceState;// 语音状态
	/**
	 * obtainH8 below extracts the high four bits of a byte in this layout.
	 */
	private byte mbyLoginSource;// 登陆平台：低4位表示平台，高4位表示具体设备；
	private long applaudCount;// 鼓掌次数
	private long babyCount;// 宝宝次数
	private long masterCount;// 老大次数
	private long wealthGodCount;// 财神次数
	/**
	 * Null until setUserProfession is called; toString then prints the text null for it.
	 */
	private UserProfessionInfo userProfession;// 用户职业信息
	private boolean isPeer;// 是否是同行
	private int peerLevel;
	private boolean isHaveVideo;// 是否有视频
	private boolean isHide;// 是否隐身
	private boolean isHideChange; // 当前会话中是否隐身发生了变化
	private long lastChat;// 上次发言时间
	private boolean isGad;// 是否射击者
	private boolean isPublicChat;// 是否可以公屏发言
	private boolean isPrivateChat;// 是否可以私聊
	private boolean isLeave;
	private boolean isSeller;
	private boolean isPrivate;
	private long lastShowTime;
	
	/**
	 * Leaves every field at its Java default: IDs, counters and times 0, flags false, nickname and
	 * profession null.
	 */
	public UserInfo() {
	}

	/**
	 * Most parameters are narrower than the fields they fill: short photo number into int, byte
	 * power and voice state into short, int state into long. Each widening sign-extends, so a
	 * power byte of 0xC8 is stored as -56, not 200. Counters, profession, peer level, times and
	 * all boolean flags keep their defaults.
	 */
	public UserInfo(long m_i64UserID, String mpszNickName, short mwPhotoNum,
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
	 * Works on the byte passed in and does not read mbyLoginSource. The byte is sign-extended to
	 * int before >>> 4, so the 0x0F mask is what removes the extended bits: 0x2A gives 2, and
	 * (byte)0xA3 becomes 0xFFFFFFA3, shifts to 0x0FFFFFFA and masks to 10.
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

	public int getMwPhotoNum() {
		return mwPhotoNum;
	}

	/**
	 * Takes an int, so values outside short range can be stored here even though the constructor
	 * only accepts a short.
	 */
	public void setMwPhotoNum(int mwPhotoNum) {
		this.mwPhotoNum = mwPhotoNum;
	}

	public short getMbyPower() {
		return mbyPower;
	}

	public void setMbyPower(short mbyPower) {
		this.mbyPower = mbyPower;
	}

	public long getMlUserState() {
		return mlUserState;
	}

	public void setMlUserState(long mlUserState) {
		this.mlUserState = mlUserState;
	}

	public int getMiVipLevel() {
		return miVipLevel;
	}

	public void setMiVipLevel(int miVipLevel) {
		this.miVipLevel = miVipLevel;
	}

	public short getMbyVoiceState() {
		return mbyVoiceState;
	}

	public void setMbyVoiceState(short mbyVoiceState) {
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
		// Prints all twenty-six fields, the profession by string concatenation; a null nickname or
		// profession appears as the text null.
		return "UserInfo [m_i64UserID=" + m_i64UserID + ", mpszNickName="
				+ mpszNickName + ", mwPhotoNum=" + mwPhotoNum + ", mbyPower="
				+ mbyPower + ", mlUserState=" + mlUserState + ", miVipLevel="
				+ miVipLevel + ", mbyVoiceState=" + mbyVoiceState
				+ ", mbyLoginSource=" + mbyLoginSource + ", applaudCount="
				+ applaudCount + ", babyCount=" + babyCount + ", masterCount="
				+ masterCount + ", wealthGodCount=" + wealthGodCount
				+ ", userProfession=" + userProfession + ", isPeer=" + isPeer
				+ ", peerLevel=" + peerLevel + ", isHaveVideo=" + isHaveVideo
				+ ", isHide=" + isHide + ", isHideChange=" + isHideChange
				+ ", lastChat=" + lastChat + ", isGad=" + isGad
				+ ", isPublicChat=" + isPublicChat + ", isPrivateChat="
				+ isPrivateChat + ", isLeave=" + isLeave + ", isSeller="
				+ isSeller + ", isPrivate=" + isPrivate + ", lastShowTime="
				+ lastShowTime + "]";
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

	public long getBabyCount(){
		return babyCount;
	}
	
	public void setBabyCount(long babyCount){
		this.babyCount = babyCount;
	}
	
	public long getMasterCount(){
		return masterCount;
	}
	
	public void setMasterCount(long masterCount){
		this.masterCount = masterCount;
	}
	
	public long getWealthGodCount(){
		return wealthGodCount;
	}
	
	public void setWealthGodCount(long wealthGodCount){
		this.wealthGodCount = wealthGodCount;
	}
	
	public long getApplaudCount(){
		return applaudCount;
	}
	
	public void setApplaudCount(long applaudCount){
		this.applaudCount = applaudCount;
	}

	public UserProfessionInfo getUserProfession() {
		return userProfession;
	}

	public void setUserProfession(UserProfessionInfo userProfession) {
		this.userProfession = userProfession;
	}

	public long getLastShowTime() {
		return lastShowTime;
	}

	public void setLastShowTime(long lastShowTime) {
		this.lastShowTime = lastShowTime;
	}

	public boolean isPrivate() {
		return isPrivate;
	}

	public void setPrivate(boolean isPrivate) {
		this.isPrivate = isPrivate;
	}

	/**
	 * Equality uses only the user ID, so two records for the same user with different nicknames or
	 * flags compare equal. hashCode also uses only the user ID, so hash-based collections treat
	 * them as duplicates.
	 */
	@Override
	public int hashCode() {
		// Folds the high 32 bits of the ID into the low 32 with XOR, the same formula
		// Long.hashCode uses: ID 0x0000000100000002 gives 1 ^ 2 = 3, and any ID from 0 up to 2^31
		// - 1 hashes to itself.
		return (int) (m_i64UserID ^ (m_i64UserID >>> 32));
	}

	@Override
	public boolean equals(Object o) {
		// Null gives false; any other argument is cast to UserInfo and only the IDs are compared,
		// so an instance whose ID is changed while held in a HashSet or HashMap stays stored under
		// its old hash.
		if (o != null) {
			return m_i64UserID == ((UserInfo) o).m_i64UserID;
		}
		return false;
	}
	
	
}
