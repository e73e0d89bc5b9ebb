/*
 * Declares the callbacks a room client implements to hear about room events: login outcome, chat,
 * flowers, broadcasts, user entry, leave and list updates, black lists, room state and property
 * changes, and live-show video URLs and user lists. An implementation is passed to
 * JRoomKernel.initRoomProcess alongside the other process interfaces. Many payloads arrive as
 * plain Object or Object[] values, so an implementation must cast them to whatever concrete types
 * it expects.
 */
package norvitec.iroom;

public interface IBaseProcess {
	void onBroadCast(long botCast_id,String broadCast_content);
	void onBroadCastNewID(int cmdId,String broadCast_content,int isNew);
	void onRoomBackGroundBmp(String adress);
	void onLoginSucc(int roomIdByte,int logintype,long userId,String userItem,String userIdTag,String gatewayAddr);
	void onLoginFailed(byte reason,String timeStamp);
	void onGetLiveShowData(String userToken,String image,String showBegin,String width);
	void onLiveShowUserEnter(Object user);
	void onLiveShowUserList(Object[] users,int userCount);
	void onLiveShowGetVideoPullURL(String url,byte messageSrcMediaInn);
	void onLiveShowGetVideoPushURL(String url,byte messageSrcMediaInn);
	/**
	 * The single-URL pull and push callbacks take the media field as a byte, but this list variant
	 * takes it as an int.
	 */
	void onLiveShowGetVideoPullURLList(Object[] pullList,int messageSrcMediaInn);
	void OnLiveShowOwnerLogin(long userId,byte result,int mediaInn);
	void onLiveShowRoomBroadcast(Object[] broadcast,int ret);
	void onLiveShowIntimacyNotify(long selfId);
	void onFlower(long roomId,long sendId,int count);
	void onChatMessage(byte ret,long accountId,long authId ,
			String nickName,String account,String message); 
	void onUserGeneralInfo(long selfID,int ret);
	void onRoomStateChangedNotify(long selfID,int ret,boolean result);
	void onUserHermitStateChanged(long selfID,boolean ret);
	void onManageUserResult(long accountID, byte selfID,byte ret,
			String resultStr);
	void onSellerNotify(long selfID,boolean ret);
	void onUserList(Object[] user,short userCount);
	void onUserInfoChanged(Object obj);
	void onUserEnter(Object obj);
	void onUserLeave(long wedID, byte isVisitor, String reason);
	void onRoomPropertyChangedNotify(long accountId, String name,
			String strName, String strBoardcast, boolean broadNotice,
			boolean isInstantMsg);
	void onBlackList(int indexByOnlyAdd,Object[] blackList);
	void onBlackIPList(int msgCount,Object[] blackIPList);
	void onConnetAborted();
	void onVisitorUserInfo(long accountID, String sign,short flag);
	void onUserDataExList(Object[] userData,short msgCount,byte msgSource);
	void onLostRateRs(long chatId,int msgCount);
	void onWeekStarNotify(long chatId,int msgCount,int num,boolean Alpha_Eve,boolean isAuthLevel);
	void onUserBeOperatedNotify(long accountId,long operationId,byte operation,String reason);
	void onChatVerifyCode(String verifyCode);
	void onPeerNotify(long accountId,int msgCount,boolean isAuthLevel);
	/**
	 * Has the same array, short count and byte source shape as onUserDataExList, while onUserList
	 * has no source byte.
	 */
	void onUserListEx(Object[] users,short msgCount,byte msgSource);
}
