/*
 * Holds a user's extended attributes, keyed by userID, in a plain mutable bean: several status
 * values as shorts, the baby, master, wealth-god and applaud counters, and the user's professions
 * alongside a separate length value. It is not Serializable and has no equals or hashCode, so two
 * holders compare equal only when they are the same object.
 */
package norvitec.info;

public class UserInfoExt {

	private long userID;

	// 站长色值
	private short tycoon;

	// 红人时间
	private short redTime;

	// 用户是否为卖家
	private short seller;

	// 财富等级
	private short wealthLevel;

	// 接头等级
	private short acceptLevel;

	// 宝宝
	private long babyCount;

	// 老大
	private long masterCount;

	// 财神
	private long wealthGodCount;

	// 职业信息长度
	private long lenOfPro;

	// 所有的职业
	private UserProfessionInfo[] professions;
	
	// 用户的鼓掌次数
	private long applaudCount;

	public long getUserID() {
		return userID;
	}

	public void setUserID(long userID) {
		this.userID = userID;
	}

	public short getTycoon() {
		return tycoon;
	}

	public void setTycoon(short tycoon) {
		this.tycoon = tycoon;
	}

	public short getRedTime() {
		return redTime;
	}

	public void setRedTime(short redTime) {
		this.redTime = redTime;
	}

	/**
	 * Kept as a short here, where UserInfo and UserInfo2 hold the seller flag as a boolean; any
	 * conversion between them is left to the caller.
	 */
	public short getSeller() {
		return seller;
	}

	public void setSeller(short seller) {
		this.seller = seller;
	}

	public short getWealthLevel() {
		return wealthLevel;
	}

	public void setWealthLevel(short wealthLevel) {
		this.wealthLevel = wealthLevel;
	}

	public short getAcceptLevel() {
		return acceptLevel;
	}

	public void setAcceptLevel(short acceptLevel) {
		this.acceptLevel = acceptLevel;
	}

	public long getBabyCount() {
		return babyCount;
	}

	public void setBabyCount(long babyCount) {
		this.babyCount = babyCount;
	}

	public long getMasterCount() {
		return masterCount;
	}

	public void setMasterCount(long masterCount) {
		this.masterCount = masterCount;
	}

	public long getWealthGodCount() {
		return wealthGodCount;
	}

	public void setWealthGodCount(long wealthGodCount) {
		this.wealthGodCount = wealthGodCount;
	}

	public long getLenOfPro() {
		return lenOfPro;
	}

	/**
	 * Nothing ties this value to professions.length, so a caller that sets one must keep the other
	 * consistent itself.
	 */
	public void setLenOfPro(long lenOfPro) {
		this.lenOfPro = lenOfPro;
	}

	public UserProfessionInfo[] getProfessions() {
		return professions;
	}

	/**
	 * Stores the caller's array reference as is, so later changes to its elements show through
	 * getProfessions; null is accepted.
	 */
	public void setProfessions(UserProfessionInfo[] professions) {
		this.professions = professions;
	}

	public long getApplaudCount() {
		return applaudCount;
	}

	public void setApplaudCount(long applaudCount) {
		this.applaudCount = applaudCount;
	}
	
}
