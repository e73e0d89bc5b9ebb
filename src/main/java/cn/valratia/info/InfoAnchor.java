/*
 * Anchor entry stored in the lateanchor table. It holds the anchor ID, nickname, photo URL, room,
 * mic index and audience count, together with online, recommendation, class and section values
 * that only the setters fill. The table and column name constants sit next to the fields they map.
 * Two InfoAnchor objects are equal when their anchor IDs match.
 */
package cn.valratia.info;

/**
 * 主播信息
 */
public class InfoAnchor extends InfoLatest{
	/**
	 * 属性方法定义
	 */
	private long m_i64AnchorID; // 主播ID
	private String mNickName; // 昵称
	private String mPhotoUrl; // 头像url
	private int mRoomID; // 房间号id
	/**
	 * -1 is the starting value. It is kept after the no-argument constructor and replaced by the
	 * full constructor.
	 */
	private int mMicIndex = -1; // 连麦Index
	private int mAudienceNum; // 观众人数
	private boolean mIsOnline; // 是否在线
	private int mIsRecom; // 是否推荐
	private int mClassID; // 分类ID

	/**
	 * Only read and written through getmSection and setmSection. Nothing else in this class uses
	 * it.
	 */
	private int mSection;
	/**
	 * 变量名定义
	 */
	public static final String TABLE_NAME = "lateanchor";
	public static final String VAR_ANCHOR_ID = "anchor_id";
	public static final String VAR_ANCHOR_USERID = "userid";
	public static final String VAR_ANCHOR_NAME ="anchor_name";
	public static final String VAR_ANCHOR_LOGINTIME="loginTime";
	public static final String VAR_ANCHOR_PICURL = "anchor_picurl";
	public static final String VAR_ANCHOR_MICINDEX = "anchor_micindex";
	public static final String VAR_ANCHOR_ROOM_ID = "room_id";
	public static final String VAR_ANCHOR_USER_NUM = "anchor_user_num";
	/**
	 * Leaves every field at its default except mMicIndex, which stays -1.
	 */
	public InfoAnchor() {

	}

	/**
	 * Does not set online, recommendation, class or section. Those fields keep their defaults
	 * until a setter is called.
	 */
	public InfoAnchor(long m_i64AnchorID, String mNickName, String mPhotoUrl, int mRoomID, int mMicIndex,
					  int mAudienceNum)
	{
		this.m_i64AnchorID = m_i64AnchorID;
		this.mNickName = mNickName;
		this.mPhotoUrl = mPhotoUrl;
		this.mRoomID = mRoomID;
		this.mMicIndex = mMicIndex;
		this.mAudienceNum = mAudienceNum;
	}

	public long getM_i64AnchorID() {
		return m_i64AnchorID;
	}

	public void setM_i64AnchorID(long m_i64AnchorID) {
		this.m_i64AnchorID = m_i64AnchorID;
	}

	public String getmNickName() {
		return mNickName;
	}

	public void setmNickName(String mNickName) {
		this.mNickName = mNickName;
	}

	public String getmPhotoUrl() {
		return mPhotoUrl;
	}

	public void setmPhotoUrl(String mPhotoUrl) {
		this.mPhotoUrl = mPhotoUrl;
	}

	public int getmRoomID() {
		return mRoomID;
	}

	public void setmRoomID(int mRoomID) {
		this.mRoomID = mRoomID;
	}

	public int getmMicIndex() {
		return mMicIndex;
	}

	public void setmMicIndex(int mMicIndex) {
		this.mMicIndex = mMicIndex;
	}

	public int getmAudienceNum() {
		return mAudienceNum;
	}

	public void setmAudienceNum(int mAudienceNum) {
		this.mAudienceNum = mAudienceNum;
	}

	public boolean getmIsOnline() {
		return mIsOnline;
	}

	public void setmIsOnline(boolean mIsOnline) {
		this.mIsOnline = mIsOnline;
	}

	public int getmIsRecom() {
		return mIsRecom;
	}

	public void setmIsRecom(int mIsRecom) {
		this.mIsRecom = mIsRecom;
	}

	public int getmClassID() {
		return mClassID;
	}

	public void setmClassID(int mClassID) {
		this.mClassID = mClassID;
	}

	@Override
	public boolean equals(Object o) {
		// The argument must be a non-null InfoAnchor. Another type makes the cast throw
		// ClassCastException, and null makes the field read throw NullPointerException.
		InfoAnchor anchorInfo=(InfoAnchor) o;
		return this.m_i64AnchorID==anchorInfo.m_i64AnchorID;
	}

	public int getmSection() {
		return mSection;
	}

	public void setmSection(int mSection) {
		this.mSection = mSection;
	}

	@Override
	public String toString() {
		// Leaves out online, class and section.
		return "AnchorInfo [m_i64AnchorID = " + m_i64AnchorID + ", mNickName = " + mNickName
				+ ", mPhotoUrl = " + mPhotoUrl + ", mRoomID = " + mRoomID + ", mMicIndex = " + mMicIndex
				+ ", mAudienceNum = " + mAudienceNum + ", mIsRecom = " + mIsRecom + "]";
	}


}
