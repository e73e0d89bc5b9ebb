/*
 * Declares the native requests a room client sends: room login and live-show owner login, chat,
 * flowers, broadcasts, user management, black list and IP black list queries, room state, property
 * and hermit changes, user info updates and logout. Every method returns void, so a caller learns
 * nothing from the call itself.
 */
package norvitec.jroom;

public class JBaseKernel {


	public native void GetLiveShowData();
	/**
	 * accountID is an int here, while IBaseProcess.OnLiveShowOwnerLogin reports the user id as a
	 * long.
	 */
	public native void LiveShowOwnerLogin(int accountID, String userKey, 
			short sourceTag, String reserved1, String strUserVariouServiceBID, 
			String  GroupId, String reserved3);

	public native void loginRoom(int roomKey, String chatKey, int source, String resource,
			String bID, long userPushToken);

	public native void getBlackList();
	public native void sendChat(byte messAIMResultFlag, long aimAccountID,
			String messMsgFlag, String messageAppExt, String adminTag);
	public native void sendFlower(long msgId,byte msgCheck);
	public native void manageUser(long sender, byte srcFamilyId, int mobileType,
			String wid);
	public native void sendBroadCast(String content);
	public native void LiveShowOwnerLoginReady();
	public native void getBlackIPList();
	public native void modifyRoomStateRQ(short msgVersion,
			boolean isSetTelMsgNotify);
	public native void sendGeneralInfo(long accountID, short propID);
	
	public native void modifyUserInfo(Object[] userInfo, byte bitBMP);


	public native void changeHermitState(boolean addBlackBool);
	public native void modifyRoomProperty(boolean multVRChatTag,
			String strRoomName, String strRoomMultVR, String strDescription);
	public native void logOut(int accountID);

	/**
	 * Common (CRS) request: a message id and its JSON body; replies come back through
	 * onBroadCastNewID with the reply's message id.
	 */
	public native void sendCommonCrsRequest(int msgId, String json);
}
