/*
 * Declares the room event callbacks an implementer receives. They cover user lists and departures,
 * chat, broadcasts, gifts, mic and speaker changes, live-show stream URLs and room state. Most
 * methods return nothing. The audio, video and message data callbacks return an int to the caller
 * instead. Several callbacks pass untyped Object arrays, often with a separate length argument, so
 * implementers must cast each element themselves.
 */
package cn.valratia.callback;

public interface RoomMsgCallback {
	/**
	 * Users arrive as an Object array with a separate short count, plus a byte flag.
	 */
	public void onUserListEx(Object[] usrs, short num, byte isLookListEx);

	/**
	 * Has the same parameter shape as onUserListEx but delivers a user-data array.
	 */
	public void onUserDataExList(Object[] usrs, short num, byte isLookListEx);

	public void onUserLeave(long iRoomID, byte isLookLeave, String usrKey);

	public void onChatMessage(byte type, long id, long to_id, String from_key,
			String msg, String to_key);

	public void onUserGeneralInfo(long nUserId, int nNumber);

	public void onUserHermitStateChanged(long iUserID, boolean bHermit);

	public void onBroadCast(long ip, String msg);

	public void onBroadCastNewID(int iType, String sMessage, int lenth);

	public void onFlower(long from_id, long to_id, int flower);

	public void onViewerApplyWatchRQ(long userId, long iBacId);

	/**
	 * Unlike the void event methods, this returns an int to the caller; the byte array comes with
	 * an explicit count.
	 */
	public int audio_data_cb(short iChn, byte[] data, int count);

	/**
	 * Takes the frame data as an int array with three further int arguments and returns an int.
	 */
	public int video_data_cb(short iChn, int[] data, int woff, int noff,
			int laxis);

	/**
	 * Carries a channel, a short type and a byte array with an explicit count, and returns an int.
	 */
	public int message_cb(short iChn, short iType, byte[] data, int count);

	public void onSendGiftResult(byte result, long toUserID, int giftID,
			String sGiftName, int count);

	public void onGiftNotifyEx(long iToOwnerID, long iFromOwnerID, int giftID,
			String sFromUserName, int allCount, int longth, int count,
			int item, int countweight, String sToUserName, String sGiftName,
			byte result, String utf8Config);

	/**
	 * Takes every argument of onGiftNotifyEx in the same order, plus a trailing int source user
	 * level.
	 */
	public void onGiftNotifyJson(long iToOwnerID, long iFromOwnerID,
			int giftID, String sFromUserName, int allCount, int longth,
			int count, int item, int countweight, String sToUserName,
			String sGiftName, byte result, String utf8Config,
			int iSourceUserLevel);

	public void onSendLikeNotify(long userId);

	public void onBalanceNotify(long money);

	public void onVipCancleWatching(long userId, long iBacId);

	public void onManageUserResult(long iSourUserID, byte iBeOperate,
			byte result, String sTargetName);

	public void onUserBeOperatedNotify(long iOperater, long iTargetUserID,
			byte iOperate, String targetUserName);

	public void onSellerNotify(long uid, boolean bLvter);

	public void onGiveMic(long iSourceUserID, long userTargetID);

	public void onApplyMicRs(byte rs);
	
	public void onLiveShowUserList(Object userList[], int iCount);
	
	public void onLiveShowUserEnter(Object userEnter);
	
	public void onLiveShowGetVideoPullURL(String sURLs, byte iPullStreamState);
	
	public void onLiveShowGetVideoPushURL(String sURL, byte iIP);
	
	public void onGetLiveShowData(String iPerson, String iTime, String sURLs,
			String iStimlate);

	public void onLoudSpeakerNotify_2011(Object info);
	
	public void onLiveShowMoneyChangeNotify(String sType);

	public void onLiveShowIntimacyNotify(long iChange);

	/**
	 * Mic entries come as an Object array with an int length; onMicListJson takes the same two
	 * values plus three more ints.
	 */
	public void onMicList(Object[] oMicinfo, int nLen);
	
	/**
	 * No separate count is passed here, so implementers rely on the array's own length.
	 */
	public void onAVSChanged(int iChannelType, int iAVStatus,
			Object[] oMicinfo);
	
	public void onBeginSpeak(byte nMicIndex);

	public void onMicTimeChanged(long nUserId, byte nTime, byte nType);
	
	public void onLiveShowLevelExpChangeNotify(short nType, long nUserId,
			String sInfo, int arg1, int arg2, long uParam, short bShowLevel);
	
	public void onLiveShowRoomBroadcast(Object oJson[], int nLen);
	
	public void onAwardPropNotify(int nAwardID, long iToOwnerID,
			String sNoticeNickName, int nPropID, int nWaterTime, int nGroupNum,
			Object oGiftJson[]);

	public void onLiveShowGetVideoPullURLList(Object sURLs[], int iCount);

	public void onConnetAborted();

	public void onFireWorksNotifyEx(long iFromAccountID, String sFromNickName,int iLevel, int iCount, long iToAccountID,String nToNickName);
	
	public void onBigGiftNotifyEx(Object jsonObj);
	
	public void onAwardPropInfo(int iSenderID, long iReceiverID, String sReceiverNickName, int iReccount, int iUserlevel, int iUserlevel2, Object oJsonSendArray[]);
	
	public void onStoreRoom(long iId, int iOpt,byte iAdmin,String iTotal);
	
	/**
	 * Unlike the other methods, this name starts with a capital letter; implementers must match it
	 * exactly.
	 */
	public void OnLiveShowOwnerLogin(long iId, byte iAdmin,int iTotal);
	
	public void onRoomStateChangedNotify(long iRoomId, int state,boolean bIsOK);
	
	public void onVipActorOperateID(long uid, byte opt, byte nIndex);
	
	/**
	 * Unlike the other list callbacks, this passes primitive long ids rather than Objects.
	 */
	public void onMicOrderList(long iMicID[],int iCount);
	
	public void onSpeakerList(Object iMicID[],int iCount);
	
	public void onApplyWatchVipRS(long iAnchorID, long iVipID, byte nPos, byte nPrice);
	
	public void onMicListJson(Object[] oMicinfo, int nLen, int i2, int i3, int i4);
}
