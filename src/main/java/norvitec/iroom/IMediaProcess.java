/*
 * Covers the mic order and mic lists, speaker lists, voice chat requests and replies, manager mic
 * actions and VIP watch requests; users are passed as 64-bit ids and mic slots as byte indexes.
 */
package norvitec.iroom;

/**
 * Mic and speaker callbacks called from native code; names and signatures must match the native
 * side. List callbacks pass a count that may differ from the array length.
 */
public interface IMediaProcess {
	void onMicOrderList(long[] apList, int usCount);

	void onMicList(Object[] apMicList, int usCount);

	void onSpeakerList(Object[] apSpeakerList, int usCount);

	void onApplyMicRs(byte abyMicIndex);

	void onBeginSpeak(byte abyMicIndex);

	void onVoiceChatRQ(long ai64UserID);

	/**
	 * Carries both the source and destination user ids, so a receiver can match the reply without
	 * keeping its own state.
	 */
	void onVoiceChatRS(byte abyResult, long ai64SrcUserID, long ai64DestUserID);

	void onVoiceChatStop(long ai64UserID);

	void onInsertMicNotify(long ai64ManagerID, long ai64DestUserID, byte abyIndex);

	void onGiveMic(long ai64ManagerID, long aiUserID);

	void onMicTimeChanged(long ai64ManagerID, byte abyIndex, byte abyMinute);

	void onUserStateRS(long ai64UserID, int alState);

	void onManageMicStateNotify(long ai64ManagerID, byte abyIndex, byte abyOpType, boolean abState);

	void onUserVocieStateChanged(long ai64UserID, byte abyState);

	void onAVSChanged(int aiType, int ausCount, Object[] pAvsList);

	/**
	 * Same list and count as onMicList, plus split support, split type and a VIP experience value
	 * passed as ints.
	 */
	void onMicListJson(Object[] apMicList, int usCount, int mbSupportSplit, int mwMicSplitType, int miVipExp);

	/**
	 * Takes exactly the arguments of onMicListJson under a separate name.
	 */
	void onMicListJson2015(Object[] apMicList, int usCount, int mbSupportSplit, int mwMicSplitType, int miVipExp);

	void onVipActorOperateID(long ai64UserID, byte abyIndex, byte abyType);

	void onApplyWatchVipRS(long ai64UserID, long ai64DestUserID, byte abyIndex, byte abyRes);

	void onViewerApplyWatchRQ(long ai64UserID, long ai64DestUserID);

	void onVipCancleWatching(long ai64UserID, long ai64DestUserID);
}
