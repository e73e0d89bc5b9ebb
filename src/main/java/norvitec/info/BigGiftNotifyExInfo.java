/*
 * Carries one gift notification: the sender's and receiver's IDs, nicknames and levels, the gift
 * and its count, a time stamp and a greeting. It extends InfoMsgBase and is Serializable, so it
 * can travel as a message object. Its state is set through the full constructor or the setters,
 * and toString prints every field for logging.
 */
package norvitec.info;

import cn.valratia.info.InfoMsgBase;

import java.io.Serializable;

public class BigGiftNotifyExInfo extends InfoMsgBase implements Serializable {
	/**
	 * The seven sender fields match the seven receiver fields below one for one.
	 */
	private long mi64FromID; // 赠送方ID
	private String mpszFromNick;// 赠送方昵称
	private short mbyFromVipLevel; // 赠送方VIP等级
	private short mbyFromPeerLevel; // 赠送方显示level
	private short mbyFromPowerLevel; // 赠送方Xingwei
	private short mbyFromWeekStar; // 赠送方周星
	private short mbyFromSeller; // 赠送方sell等级

	private long mi64ToID; // 接收方ID
	private String mpszToNick;// 接收方昵称
	private short mbyToVipLevel; // 接收方VIP等级
	private short mbyToPeerLevel; // 接收方显示level
	private short mbyToPowerLevel; // 接收方Xingwei
	private short mbyToWeekStar; // 接收方周星
	private short mbyToSeller; // 接收方sell等级

	/**
	 * ID and count are stored as given; nothing here checks that the count is positive.
	 */
	private int miGiftID;// 礼品ID
	private int miCount;// 礼品数量

	private String mpszGiftName;// 赠送礼品名称

	/**
	 * Held as an int, and toString prints it as a number.
	 */
	private int mstrTimeStamp;// 时间戳

	private String mpszGreetings;// 贺词

	/**
	 * Strings stay null and numbers stay zero until the setters run, so toString prints null for
	 * any name that has not been set.
	 */
	public BigGiftNotifyExInfo() {
		super();
	}

	/**
	 * Level arguments arrive as bytes and are stored in shorts. Java widening keeps the sign, so a
	 * byte of -1 is stored as -1, not 255. The setters take shorts directly, so values outside the
	 * byte range can only be set through them.
	 */
	public BigGiftNotifyExInfo(long mi64FromID, String mpszFromNick,
			byte mbyFromVipLevel, byte mbyFromPeerLevel, byte mbyFromPowerLevel,
			byte mbyFromWeekStar, byte mbyFromSeller, long mi64ToID,
			String mpszToNick, byte mbyToVipLevel, byte mbyToPeerLevel,
			byte mbyToPowerLevel, byte mbyToWeekStar, byte mbyToSeller,
			int miGiftID, int miCount, String mpszGiftName, int mstrTimeStamp,
			String mpszGreetings) {
		super();
		this.mi64FromID = mi64FromID;
		this.mpszFromNick = mpszFromNick;
		this.mbyFromVipLevel = mbyFromVipLevel;
		this.mbyFromPeerLevel = mbyFromPeerLevel;
		this.mbyFromPowerLevel = mbyFromPowerLevel;
		this.mbyFromWeekStar = mbyFromWeekStar;
		this.mbyFromSeller = mbyFromSeller;
		this.mi64ToID = mi64ToID;
		this.mpszToNick = mpszToNick;
		this.mbyToVipLevel = mbyToVipLevel;
		this.mbyToPeerLevel = mbyToPeerLevel;
		this.mbyToPowerLevel = mbyToPowerLevel;
		this.mbyToWeekStar = mbyToWeekStar;
		this.mbyToSeller = mbyToSeller;
		this.miGiftID = miGiftID;
		this.miCount = miCount;
		this.mpszGiftName = mpszGiftName;
		this.mstrTimeStamp = mstrTimeStamp;
		this.mpszGreetings = mpszGreetings;
	}

	/**
	 * The output is labelled BigGiftNotifyInfo, lists the level fields first and ends with the
	 * time stamp and the greeting.
	 */
	@Override
	public String toString() {
		return "BigGiftNotifyInfo [mbyFromPeerLevel=" + mbyFromPeerLevel
				+ ", mbyFromPowerLevel=" + mbyFromPowerLevel
				+ ", mbyFromSeller=" + mbyFromSeller + ", mbyFromVipLevel="
				+ mbyFromVipLevel + ", mbyFromWeekStar=" + mbyFromWeekStar
				+ ", mbyToPeerLevel=" + mbyToPeerLevel + ", mbyToPowerLevel="
				+ mbyToPowerLevel + ", mbyToSeller=" + mbyToSeller
				+ ", mbyToVipLevel=" + mbyToVipLevel + ", mbyToWeekStar="
				+ mbyToWeekStar + ", mi64FromID=" + mi64FromID + ", mi64ToID="
				+ mi64ToID + ", miCount=" + miCount + ", miGiftID=" + miGiftID
				+ ", mpszFromNick=" + mpszFromNick + ", mpszGiftName="
				+ mpszGiftName + ", mpszToNick=" + mpszToNick
				+ ", mstrTimeStamp=" + mstrTimeStamp + ", mpszGreetings="
				+ mpszGreetings + "]";
	}

	public long getMi64FromID() {
		return mi64FromID;
	}

	public void setMi64FromID(long mi64FromID) {
		this.mi64FromID = mi64FromID;
	}

	public String getMpszFromNick() {
		return mpszFromNick;
	}

	public void setMpszFromNick(String mpszFromNick) {
		this.mpszFromNick = mpszFromNick;
	}

	public short getMbyFromVipLevel() {
		return mbyFromVipLevel;
	}

	/**
	 * Accepts any short, so levels set here are not limited to the byte range the constructor
	 * enforces.
	 */
	public void setMbyFromVipLevel(short mbyFromVipLevel) {
		this.mbyFromVipLevel = mbyFromVipLevel;
	}

	public short getMbyFromPeerLevel() {
		return mbyFromPeerLevel;
	}

	public void setMbyFromPeerLevel(short mbyFromPeerLevel) {
		this.mbyFromPeerLevel = mbyFromPeerLevel;
	}

	public short getMbyFromPowerLevel() {
		return mbyFromPowerLevel;
	}

	public void setMbyFromPowerLevel(short mbyFromPowerLevel) {
		this.mbyFromPowerLevel = mbyFromPowerLevel;
	}

	public short getMbyFromWeekStar() {
		return mbyFromWeekStar;
	}

	public void setMbyFromWeekStar(short mbyFromWeekStar) {
		this.mbyFromWeekStar = mbyFromWeekStar;
	}

	public short getMbyFromSeller() {
		return mbyFromSeller;
	}

	public void setMbyFromSeller(short mbyFromSeller) {
		this.mbyFromSeller = mbyFromSeller;
	}

	public long getMi64ToID() {
		return mi64ToID;
	}

	public void setMi64ToID(long mi64ToID) {
		this.mi64ToID = mi64ToID;
	}

	public String getMpszToNick() {
		return mpszToNick;
	}

	public void setMpszToNick(String mpszToNick) {
		this.mpszToNick = mpszToNick;
	}

	public short getMbyToVipLevel() {
		return mbyToVipLevel;
	}

	public void setMbyToVipLevel(short mbyToVipLevel) {
		this.mbyToVipLevel = mbyToVipLevel;
	}

	public short getMbyToPeerLevel() {
		return mbyToPeerLevel;
	}

	public void setMbyToPeerLevel(short mbyToPeerLevel) {
		this.mbyToPeerLevel = mbyToPeerLevel;
	}

	public short getMbyToPowerLevel() {
		return mbyToPowerLevel;
	}

	public void setMbyToPowerLevel(short mbyToPowerLevel) {
		this.mbyToPowerLevel = mbyToPowerLevel;
	}

	public short getMbyToWeekStar() {
		return mbyToWeekStar;
	}

	public void setMbyToWeekStar(short mbyToWeekStar) {
		this.mbyToWeekStar = mbyToWeekStar;
	}

	public short getMbyToSeller() {
		return mbyToSeller;
	}

	public void setMbyToSeller(short mbyToSeller) {
		this.mbyToSeller = mbyToSeller;
	}

	public int getMiGiftID() {
		return miGiftID;
	}

	public void setMiGiftID(int miGiftID) {
		this.miGiftID = miGiftID;
	}

	public int getMiCount() {
		return miCount;
	}

	public void setMiCount(int miCount) {
		this.miCount = miCount;
	}

	public String getMpszGiftName() {
		return mpszGiftName;
	}

	public void setMpszGiftName(String mpszGiftName) {
		this.mpszGiftName = mpszGiftName;
	}

	public int getMstrTimeStamp() {
		return mstrTimeStamp;
	}

	/**
	 * Stores the time stamp unchanged; nothing here converts units or checks the range.
	 */
	public void setMstrTimeStamp(int mstrTimeStamp) {
		this.mstrTimeStamp = mstrTimeStamp;
	}

	public String getMpszGreetings() {
		return mpszGreetings;
	}

	public void setMpszGreetings(String mpszGreetings) {
		this.mpszGreetings = mpszGreetings;
	}

}
