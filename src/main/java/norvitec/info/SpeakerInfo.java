/*
 * Describes one speaker: the speaker's user ID, a destination user ID, the mic index, optional
 * audio and video format objects with flags saying whether each is present, and an attached
 * UserInfo. MicInfo.equals compares seated speakers through getMi64SpeakerUserID, and this class's
 * own equals uses the same ID, so two SpeakerInfo objects with different formats or mic indexes
 * still count as equal.
 */
package norvitec.info;

public class SpeakerInfo {
	
	
	private long mi64DstUserID;	//目标用户ID 
	
	private UserInfo mUser;
	
	private long mi64SpeakerUserID;//主播ID 
	
	private byte mbyMicIndex;	//麦位索引 
	
	/**
	 * Kept separately from mstrAudioInfo; the class does not tie this flag to whether that object
	 * is null, and the same holds for the video pair.
	 */
	private boolean mbContainAudioInfo;	//是否含有音频信息
	
	private boolean mbContainVideoInfo;	//是否含有视频信息
	
	private SpeakerAudioInfo mstrAudioInfo; //主播音频信息
	
	private SpeakerVideoInfo mstrVideoInfo;	//主播视频信息

	public SpeakerInfo() {
	}
	/**
	 * Sets every field except mUser, which stays null until setmUser is called.
	 */
	public SpeakerInfo(long mi64DstUserID, long mi64SpeakerUserID,
			byte mbyMicIndex, boolean mbContainAudioInfo,
			boolean mbContainVideoInfo, SpeakerAudioInfo mstrAudioInfo,
			SpeakerVideoInfo mstrVideoInfo) {
		super();
		this.mi64DstUserID = mi64DstUserID;
		this.mi64SpeakerUserID = mi64SpeakerUserID;
		this.mbyMicIndex = mbyMicIndex;
		this.mbContainAudioInfo = mbContainAudioInfo;
		this.mbContainVideoInfo = mbContainVideoInfo;
		this.mstrAudioInfo = mstrAudioInfo;
		this.mstrVideoInfo = mstrVideoInfo;
	}
	public long getMi64DstUserID() {
		return mi64DstUserID;
	}
	public void setMi64DstUserID(long mi64DstUserID) {
		this.mi64DstUserID = mi64DstUserID;
	}
	public long getMi64SpeakerUserID() {
		return mi64SpeakerUserID;
	}
	public void setMi64SpeakerUserID(long mi64SpeakerUserID) {
		this.mi64SpeakerUserID = mi64SpeakerUserID;
	}
	public byte getMbyMicIndex() {
		return mbyMicIndex;
	}
	public void setMbyMicIndex(byte mbyMicIndex) {
		this.mbyMicIndex = mbyMicIndex;
	}
	public boolean isMbContainAudioInfo() {
		return mbContainAudioInfo;
	}
	public void setMbContainAudioInfo(boolean mbContainAudioInfo) {
		this.mbContainAudioInfo = mbContainAudioInfo;
	}
	public boolean isMbContainVideoInfo() {
		return mbContainVideoInfo;
	}
	public void setMbContainVideoInfo(boolean mbContainVideoInfo) {
		this.mbContainVideoInfo = mbContainVideoInfo;
	}
	public SpeakerAudioInfo getMstrAudioInfo() {
		return mstrAudioInfo;
	}
	public void setMstrAudioInfo(SpeakerAudioInfo mstrAudioInfo) {
		this.mstrAudioInfo = mstrAudioInfo;
	}
	public SpeakerVideoInfo getMstrVideoInfo() {
		return mstrVideoInfo;
	}
	public void setMstrVideoInfo(SpeakerVideoInfo mstrVideoInfo) {
		this.mstrVideoInfo = mstrVideoInfo;
	}
	
	
	public UserInfo getmUser() {
		return mUser;
	}
	public void setmUser(UserInfo mUser) {
		this.mUser = mUser;
	}
	
	/**
	 * Returns false for null and otherwise compares only mi64SpeakerUserID, reading the field
	 * directly from the other instance.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == null) return false;
		
		SpeakerInfo info = (SpeakerInfo)o;
		
		if(mi64SpeakerUserID == info.mi64SpeakerUserID){
			return true;
		}else{
			return false;
		}
	}
	
	
	/**
	 * Omits mUser; the nested audio and video objects print through their own toString, or as null
	 * when unset.
	 */
	@Override
	public String toString() {
		return "SpeakerInfo [mbContainAudioInfo=" + mbContainAudioInfo
				+ ", mbContainVideoInfo=" + mbContainVideoInfo
				+ ", mbyMicIndex=" + mbyMicIndex + ", mi64DstUserID="
				+ mi64DstUserID + ", mi64SpeakerUserID=" + mi64SpeakerUserID
				+ ", mstrAudioInfo=" + mstrAudioInfo + ", mstrVideoInfo="
				+ mstrVideoInfo + "]";
	}
	
}
