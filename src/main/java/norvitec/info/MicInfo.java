/*
 * Mutable record for one mic slot: its index, manager ID, audio and video configuration, the
 * speaker seated on it and a pull URL, plus an integer state and push state described by the
 * STATE_ constants. Only the state accessors are synchronized, so mState and mPushState are read
 * and written under this object's lock while the other fields have no locking. Equality follows
 * the seated speaker rather than the slot.
 */
package norvitec.info;

public class MicInfo {
	
	public static final int STATE_CLOSE = 0;	// 闭麦
	public static final int STATE_PULL_SET = 1;	// 仅下麦辅助
	public static final int STATE_PUSH_SET = 2;	// 仅开麦辅助
	public static final int STATE_NEAD_PUSH_SET = 3;	// 仅开麦辅助,并完成连接动作
	public static final int STATE_OPEN = 4;	// 开麦
	public static final int STATE_PULL = 5;		// 拉取
	public static final int STATE_PUSH = 6;		// 推流
	public static final int STATE_OPEN_NOVIDEO = 7;		// 开麦，没有视频
	public static final int STATE_OPEN_NOAUDIO = 8;		// 开麦，没有音频
	
	//麦位索引
	private byte mbyMicIndex;
	
	private long mi64ManagerID; //房间管理用户ID
	
	private AudioConfigInfo mstruAudioConfig; //麦位音频配置
	
	private VideoConfigInfo mstruVideoConfig; //麦位视频配置
	
	private int mlDeltaSpeakTime; //离开麦位时间
	
	private short mwMicStatue; //上麦竞拍状态
	
	private byte mwMicTimeLen; //时间单位
	
	private boolean mbSupportVideo;//是否支持视频
	
	private SpeakerInfo mSpeaker;//麦上的主播
	
	/**
	 * Starts at 0, which is STATE_CLOSE; it is meant to hold one of the STATE_ constants, though
	 * setState accepts any int.
	 */
	private int mState = 0;
	
	/**
	 * Read by isOpen against STATE_PUSH; defaults to 0.
	 */
	private int mPushState;
	
	/**
	 * Exposed through getRtmpUrl and setRtmpUrl, not through accessors named after this field.
	 */
	private String mPullUrl;
	
	
	public SpeakerInfo getmSpeaker() {
		return mSpeaker;
	}
	public void setmSpeaker(SpeakerInfo mSpeaker) {
		this.mSpeaker = mSpeaker;
	}
	
	public MicInfo(){
		
	}
	
	/**
	 * Leaves mSpeaker and mPullUrl null and both state fields at 0, so a new slot reads as closed
	 * until setState is called.
	 */
	public MicInfo(byte mbyMicIndex, boolean bSupportVideo, AudioConfigInfo mstruAudioCfg,
			VideoConfigInfo mstruVideoCfg, short mwMicStatue, byte mwMicTimeLen, long mi64ManagerID, 
			int mlDeltaSpeakTime){
		this.mbyMicIndex = mbyMicIndex;
		
		this.mbSupportVideo = bSupportVideo;
		this.mstruAudioConfig = mstruAudioCfg;
		this.mstruVideoConfig = mstruVideoCfg;
		
		this.mwMicStatue = mwMicStatue;
		this.mwMicTimeLen = mwMicTimeLen;
		
		this.mi64ManagerID = mi64ManagerID;
		this.mlDeltaSpeakTime = mlDeltaSpeakTime;
		
	}
	
	public byte getMbyMicIndex() {
		return mbyMicIndex;
	}
	public void setMbyMicIndex(byte mbyMicIndex) {
		this.mbyMicIndex = mbyMicIndex;
	}
	public boolean isMbSupportVideo() {
		return mbSupportVideo;
	}
	public void setMbSupportVideo(boolean mbSupportVideo) {
		this.mbSupportVideo = mbSupportVideo;
	}
	public AudioConfigInfo getMstruAudioConfig() {
		return mstruAudioConfig;
	}
	public void setMstruAudioConfig(AudioConfigInfo mstruAudioConfig) {
		this.mstruAudioConfig = mstruAudioConfig;
	}
	public VideoConfigInfo getMstruVideoConfig() {
		return mstruVideoConfig;
	}
	public void setMstruVideoConfig(VideoConfigInfo mstruVideoConfig) {
		this.mstruVideoConfig = mstruVideoConfig;
	}
	public short getMwMicStatue() {
		return mwMicStatue;
	}
	public void setMwMicStatue(short mwMicStatue) {
		this.mwMicStatue = mwMicStatue;
	}
	public byte getMwMicTimeLen() {
		return mwMicTimeLen;
	}
	public void setMwMicTimeLen(byte mwMicTimeLen) {
		this.mwMicTimeLen = mwMicTimeLen;
	}
	public long getMi64ManagerID() {
		return mi64ManagerID;
	}
	public void setMi64ManagerID(long mi64ManagerID) {
		this.mi64ManagerID = mi64ManagerID;
	}
	public int getMlDeltaSpeakTime() {
		return mlDeltaSpeakTime;
	}
	public void setMlDeltaSpeakTime(int mlDeltaSpeakTime) {
		this.mlDeltaSpeakTime = mlDeltaSpeakTime;
	}
	
	/**
	 * Two slots are equal when their speakers have the same mi64SpeakerUserID; the slot index and
	 * configs are not compared. A slot without a speaker, or with another without one, equals only itself.
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof MicInfo)) return false;
		
		MicInfo info = (MicInfo)o;
		if (mSpeaker == null || info.getmSpeaker() == null) return o == this;
		if(mSpeaker.getMi64SpeakerUserID() == info.getmSpeaker().getMi64SpeakerUserID()){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Leaves out the speaker, both state fields and the pull URL.
	 */
	@Override
	public String toString() {
		return "MicInfo [mbSupportVideo=" + mbSupportVideo + ", mbyMicIndex="
				+ mbyMicIndex + ", mi64ManagerID=" + mi64ManagerID
				+ ", mlDeltaSpeakTime=" + mlDeltaSpeakTime
				+ ", mstruAudioConfig=" + mstruAudioConfig
				+ ", mstruVideoConfig=" + mstruVideoConfig + ", mwMicStatue="
				+ mwMicStatue + ", mwMicTimeLen=" + mwMicTimeLen + "]";
	}
	public String getRtmpUrl(){
		return mPullUrl;
	}
	public void setRtmpUrl(String url){
		mPullUrl = url;
	}
	
	public synchronized int getState() {
		return mState;
	}
	
	/**
	 * True only for STATE_PULL (5) or STATE_PULL_SET (1); the push state is not consulted.
	 */
	public synchronized boolean isVistor(){
		return mState == STATE_PULL || mState == STATE_PULL_SET;
	}
	
	/**
	 * True when mState is 4 or above, which covers STATE_OPEN through STATE_OPEN_NOAUDIO and also
	 * STATE_PULL and STATE_PUSH, or when mPushState exceeds STATE_PUSH (6). For example mState 5
	 * with mPushState 0 gives true, while mState 3 with mPushState 6 gives false.
	 */
	public synchronized boolean isOpen(){
		return mState >= STATE_OPEN || mPushState > STATE_PUSH;
	}
	
	public synchronized void setState(int state) {
		mState = state;
	}
	
	public synchronized int getPushState() {
		return mPushState;
	}
	
	public synchronized void setPushState(int pushState) {
		mPushState = pushState;
	}
	
}
