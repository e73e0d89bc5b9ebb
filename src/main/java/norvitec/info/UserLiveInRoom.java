/*
 * Describes one user shown in a room as a mutable bean: identity, photo number, user and anchor
 * levels, robot flag, state bits, room power, login source and sex, plus GuiZu, LiangHao, XiaoShou
 * and consume-rank fields. The twelve-argument constructor fills every field except those last
 * five, and the three-argument one fills only ID, nickname and photo number. Read-only helpers
 * derive answers from the stored ints: isRoomManager and getMiManageLevel from mPower, isForbit
 * from the low bit of mState, isGuiZu from mGuiZuLevel.
 */
package norvitec.info;

public class UserLiveInRoom {

	private long mUserId;//用户ID
	private String mUserNickName;//昵称
	private short mPhotoNum;//头像号码
	private int mUserBaseLevel;//基础等级
	private int mUserLevel;//消费等级
	private int mAnchorBaseLevel;//基础等级
	private int mAnchorLevel;//主播等级
	private boolean isRobot;//是否为机器人
	private int mState;//状态
	private int mPower;//权限
	private int mLoginSource;
	private short mSex;
	private int mGuiZuLevel;//贵族等级，0为无
	private boolean isLiangHao;//靓号
	private boolean isExperiLiangHao;//体验靓号
	private boolean isXiaoShou;//销售
	private int mConsumerank;//本房间消费排名，1~3为前三，0为无

	public UserLiveInRoom(){

	}

	/**
	 * Levels, state, power, login source and sex stay 0 and isRobot false, so isRoomManager,
	 * isForbit and isGuiZu all return false for an instance built this way.
	 */
	public UserLiveInRoom(long userId,String userNickName,short photoNum){
		mUserId = userId;
		mUserNickName = userNickName;
		mPhotoNum = photoNum;
	}

	public UserLiveInRoom(long userId, String userNickName, short photoNum,
						  int userBaseLevel, int userLevel, int anchorBaseLevel,
						  int anchorLevel, boolean isRobot, int state, int power, int loginSource,short sex){
		mUserId = userId;
		mUserNickName = userNickName;
		mPhotoNum = photoNum;
		mUserBaseLevel = userBaseLevel;
		mUserLevel = userLevel;
		mAnchorBaseLevel = anchorBaseLevel;
		mAnchorLevel = anchorLevel;
		this.isRobot = isRobot;
		mState = state;
		mPower = power;
		mLoginSource = loginSource;
		mSex = sex;
	}

	public long getUserId() {
		return mUserId;
	}

	public void setUserId(long mUserId) {
		this.mUserId = mUserId;
	}

	public String getUserNickName() {
		return mUserNickName;
	}

	public void setUserNickName(String mUserNickName) {
		this.mUserNickName = mUserNickName;
	}

	public short getPhotoNum() {
		return mPhotoNum;
	}

	public void setPhotoNum(short mPhotoNum) {
		this.mPhotoNum = mPhotoNum;
	}

	public int getUserBaseLevel() {
		return mUserBaseLevel;
	}

	public void setUserBaseLevel(int mUserBaseLevel) {
		this.mUserBaseLevel = mUserBaseLevel;
	}

	public int getUserLevel() {
		return mUserLevel;
	}

	public void setUserLevel(int mUserLevel) {
		this.mUserLevel = mUserLevel;
	}

	public int getAnchorBaseLevel() {
		return mAnchorBaseLevel;
	}

	public void setAnchorBaseLevel(int mAnchorBaseLevel) {
		this.mAnchorBaseLevel = mAnchorBaseLevel;
	}

	public int getAnchorLevel() {
		return mAnchorLevel;
	}

	public void setAnchorLevel(int mAnchorLevel) {
		this.mAnchorLevel = mAnchorLevel;
	}

	public boolean isRobot() {
		return isRobot;
	}

	public void setRobot(boolean robot) {
		isRobot = robot;
	}

	public int getState() {
		return mState;
	}

	public void setState(int mState) {
		this.mState = mState;
	}

	public int getPower() {
		return mPower;
	}

	public void setPower(int mPower) {
		this.mPower = mPower;
	}

	@Override
	public String toString() {
		// Covers the twelve fields the long constructor sets; the nickname is wrapped in single
		// quotes, so a null one prints as 'null'.
		return "UserLiveInRoom{" +
				"mUserId=" + mUserId +
				", mUserNickName='" + mUserNickName + '\'' +
				", mPhotoNum=" + mPhotoNum +
				", mUserBaseLevel=" + mUserBaseLevel +
				", mUserLevel=" + mUserLevel +
				", mAnchorBaseLevel=" + mAnchorBaseLevel +
				", mAnchorLevel=" + mAnchorLevel +
				", isRobot=" + isRobot +
				", mState=" + mState +
				", mPower=" + mPower +
				", mLoginSource=" + mLoginSource +
				", mSex=" + mSex +
				'}';
	}

	public int getLoginSource() {
		return mLoginSource;
	}

	public void setLoginSource(int mLoginSource) {
		this.mLoginSource = mLoginSource;
	}

	/**
	 * Strictly above 40: power 41 or the 80 and 160 to 240 values noted at getMiManageLevel count,
	 * while 40 and below do not.
	 */
	public boolean isRoomManager(){
		return mPower > 40;
	}

	/**
	 * 用户状态最低位为1时表示禁言
	 */
	public boolean isForbit() {
		// Tests only bit 0: state 3 (binary 11) gives true, state 2 (binary 10) gives false, and
		// higher bits are ignored.
		if ((mState & 0x00000001) != 0) {
			return true;
		}
		return false;
	}

	public short getSex() {
		return mSex;
	}

	public int getGuiZuLevel() {
		return mGuiZuLevel;
	}

	public boolean isGuiZu() {
		// Any positive level counts; 0 and negative levels give false.
		return mGuiZuLevel > 0;
	}

	public boolean isLiangHao() {
		return isLiangHao;
	}

	public boolean isExperiLiangHao() {
		return isExperiLiangHao;
	}

	public boolean isXiaoShou() {
		return isXiaoShou;
	}

	public int getConsumerank() {
		return mConsumerank;
	}

	/**
	 * 管理等级就是房间权限值（80、160~240）
	 */
	public int getMiManageLevel() {
		// Returns mPower unchanged, so it agrees with isRoomManager: a manage level of 80 means
		// isRoomManager is true.
		return mPower;
	}

	public void setSex(short mSex) {
		this.mSex = mSex;
	}
}
