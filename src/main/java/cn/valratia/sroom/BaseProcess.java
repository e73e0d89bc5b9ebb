/*
 * Receives room events through the IBaseProcess interface, logs each one with its parameters
 * through UtilLog, and passes most of them on to whichever of two public callback fields is set.
 * getInstance hands out one shared instance, so any code that assigns _roomMsgCallback or
 * _userLoginRoomCallback changes where every later event goes; an event that arrives while its
 * field is null is logged and dropped. Login results go to the login callback, and the forwarded
 * room events go to the room message callback. On login success the token and the chat and flower
 * permissions are first written into AppKernelManager.localUserInfo's room info, and only then is
 * the login callback told.
 */
package cn.valratia.sroom;

import cn.valratia.callback.RoomMsgCallback;
import cn.valratia.callback.UserLoginRoomCallback;
import cn.valratia.manager.AppKernelManager;
import cn.valratia.zhiboutil.UtilLog;

import java.io.UnsupportedEncodingException;

import norvitec.info.UserInfo;
import norvitec.iroom.IBaseProcess;

public class BaseProcess implements IBaseProcess {
	
	private static final String TAG = BaseProcess.class.getSimpleName();
    /**
     * Created lazily by getInstance; the private constructor keeps every caller on this one
     * instance and its callback fields.
     */
    private static BaseProcess baseProcess = null;

    /** 聊天房间 RoomMsg 回调接口 */
	public RoomMsgCallback _roomMsgCallback;

    /** 用户登录房间结果的回调接口 */
    public UserLoginRoomCallback _userLoginRoomCallback;


    private BaseProcess(){
    	
    }
    /**
     * Synchronized so two threads calling this at once cannot both see null and build two
     * instances, which would split the callback fields between separate objects.
     */
    public static synchronized BaseProcess getInstance() {
        if (null == baseProcess) {

            baseProcess = new BaseProcess();
        }
        return baseProcess;
    }

	/**
	 * Forwarded only to the room message callback; with none set nothing is logged either, since
	 * the log call sits inside the null check.
	 */
	@Override
	public void onConnetAborted(){
		if (_roomMsgCallback != null) {
			UtilLog.log(TAG, "***********重新连接************");
			_roomMsgCallback.onConnetAborted();
		}
	}

	/**
	 * The raw error code and text are logged before any rewriting, so logs keep the server's
	 * original message even when code 3 replaces it.
	 */
	@Override
	public void onLoginFailed(byte byError, String pszError) {
		UtilLog.log(TAG, "登录失败[Method]BaseProcess.onLoginFailed, "
				+ " params[byError=" + byError + ",pszError=" + pszError + "]");
		
		// Code 3 swaps the server text for a fixed message telling the user the room is full;
		// every other code passes pszError through unchanged.
		if(byError==3){
			pszError = "人数已满，无法进入该房间，开通秀星或贵族可以优先进入房间！";
		}
		
		if (_userLoginRoomCallback != null) {
			_userLoginRoomCallback.onLoginFailed(pszError);
		}

	}

	/**
	 * Only logs; the cast to UserInfo throws ClassCastException for an object of any other type,
	 * before anything is logged.
	 */
	@Override
	@Deprecated
	public void onUserEnter(Object pUser) {
		//先什么也不做 所有数据 有OnUserList处理
		UtilLog.log(TAG, "用户进入[Method]BaseProcess.onUserEnter, "
				+ " params[" + (UserInfo) pUser + "]");
	}

	@Override
	public void onUserLeave(long ai64UserID, byte byLeaveType,
			String pszReason) {
		UtilLog.log(TAG, "用户离开[Method]BaseProcess.onUserLeave, "
				+ " params[ai64UserID=" + ai64UserID + ",byLeaveType="
				+ byLeaveType + ",pszReason=" + pszReason + "]");
		
		
		// The reason is re-decoded four ways (GBK, GB2312 and UTF-8 byte reinterpretations) only
		// for the log; none of the results is used further, and the callback below still gets the
		// unaltered pszReason. A null pszReason throws here before the callback is reached.
		try {
		
			String strUtf8 = new String(pszReason.getBytes("GBK"), "UTF-8");
			UtilLog.log(TAG, "踢人原因：" + strUtf8);
			String strUtf82 = new String(pszReason.getBytes("GB2312"), "UTF-8");
			UtilLog.log(TAG, "踢人原因：" + strUtf82);
			String strUtf83 = new String(pszReason.getBytes("UTF-8"), "UTF-8");
			UtilLog.log(TAG, "踢人原因：" + strUtf83);
			String strUtf84 = new String(pszReason.getBytes("GB2312"), "GB2312");
			UtilLog.log(TAG, "踢人原因：" + strUtf84);

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		if (_roomMsgCallback != null) {
			_roomMsgCallback.onUserLeave(ai64UserID, byLeaveType, pszReason);
		}

	}

	/**
	 * Logs only, and ppUser must be non-null since its length is read. In this class user arrays
	 * are forwarded by onUserListEx, onUserDataExList and onLiveShowUserList, not by this method.
	 */
	@Override
	@Deprecated
	public void onUserList(Object[] ppUser, short usCount) {
		UtilLog.log(TAG, "用户列表[Method]BaseProcess.onUserList,params[usCount="
				+ usCount + ",ppUser.size=" + ppUser.length + "]");
		
		
	}

	@Override
	public void onFlower(long ai64From, long ai64To, int alFlowerIndex) {
		UtilLog.log(TAG, "献花[Method]BaseProcess.onFlower, " + " params[ai64From="
				+ ai64From + ",ai64To=" + ai64To + ",alFlowerIndex="
				+ alFlowerIndex + "]");

		if (_roomMsgCallback != null) {
			_roomMsgCallback.onFlower(ai64From, ai64To, alFlowerIndex);
		}

	}

	/**
	 * The room password is masked as *** in the log while the topic and greeting are logged in
	 * full; none of these three strings is stored.
	 */
	@Override
	public void onLoginSucc(int ulToken, int alRoomState, long i64RoomProperty,
			String pszTopic, String pszSalutatory, String pszRoomPsw) {
		
		UtilLog.log(TAG, "登录成功[Method]BaseProcess.onLoginSucc, "
				+ " params[ulToken=" + ulToken + ",alRoomState=" + alRoomState
				+ ",i64RoomProperty=" + i64RoomProperty + ",pszTopic="
				+ pszTopic + ",pszSalutatory=" + pszSalutatory + ",pszRoomPsw="
				+ "***" + "]");

        // If the local user has no room info, nothing is stored and the login callback is never
        // called, so the caller hears of neither success nor failure.
        if(AppKernelManager.localUserInfo.getInfoRoom() != null && AppKernelManager.localUserInfo.getInfoRoom() != null) {


            AppKernelManager.localUserInfo.getInfoRoom().setUlToken(ulToken);
            // alRoomState is a bit set decoded by getRoomState: the bit with value 2 grants chat,
            // the bit with value 1 grants flower-giving.
            AppKernelManager.localUserInfo.getInfoRoom().setRoomCanChat(getRoomState(alRoomState, 0));
            AppKernelManager.localUserInfo.getInfoRoom().setRoomCanFlower(getRoomState(alRoomState, 1));
            if (_userLoginRoomCallback != null) {
                _userLoginRoomCallback.onLoginSucc();
            }
        }
	}
	
	/** state 0：bit 2 表示可聊天；state 1：bit 1 表示可献花 */
	private static boolean getRoomState(int roomState ,int state){
		
		int value = 0;		
		
		// Example: roomState 3 (binary 11) gives true for both state 0 and state 1; roomState 2
		// gives true for state 0 and false for state 1; any state other than 0 or 1 leaves value
		// at 0 and returns false.
		switch(state){
		
		case 0 :
			value = roomState & 2;
			break;
		case 1 :
			value = roomState & 1;
			break;
			default : break;
		}
		
		return (value != 0);
		
	}

	/**
	 * All six fields pass through unchanged; byChatType is not inspected here.
	 */
	@Override
	public void onChatMessage(byte byChatType, long ai64From, long ai64To,
			String apszMood, String apszContrl, String apszContent) {
		UtilLog.log(TAG, "聊天信息[Method]BaseProcess.onChatMessage, "
				+ " params[byChatType=" + byChatType + ",ai64From=" + ai64From
				+ ",ai64To=" + ai64To + ",apszMood=" + apszMood
				+ ",apszContrl=" + apszContrl + ",apszContent=" + apszContent
				+ "]");

		if (_roomMsgCallback != null) {
			_roomMsgCallback.onChatMessage(byChatType, ai64From, ai64To,
					apszMood, apszContrl, apszContent);
		}

	}

	@Override
	public void onBroadCast(long ai64UserID, String apsCastContent) {
		UtilLog.log(TAG, "广播[Method]BaseProcess.onBroadCast, "
				+ " params[ai64UserID=" + ai64UserID + ",apsCastContent="
				+ apsCastContent + "]");

		if (_roomMsgCallback != null) {
			_roomMsgCallback.onBroadCast(ai64UserID, apsCastContent);
		}

	}

	/**
	 * Visitor details are only logged; no callback receives them and nothing is stored.
	 */
	@Override
	public void onVisitorUserInfo(long ai64VisitorID, String apszNickName,
			short ausPhotoNumber) {
		UtilLog.log(TAG, "游客登录[Method]BaseProcess.onVisitorUserInfo, "
				+ " params[ai64VisitorID=" + ai64VisitorID + ",apszNickName="
				+ apszNickName + ",ausPhotoNumber=" + ausPhotoNumber + "]");

	}

	@Override
	public void onUserBeOperatedNotify(long ai64ManagerID, long ai64UserID,
			byte byOpType, String apszDescribe) {
		
		UtilLog.log(TAG, "用户被处理通知[Method]BaseProcess.onUserBeOperatedNotify,"
				+ " params[ai64ManagerID=" + ai64ManagerID + ",ai64UserID="
				+ ai64UserID + ",byOpType=" + byOpType + ",apszDescribe="
				+ apszDescribe + "]");

		if (_roomMsgCallback != null) {
			_roomMsgCallback.onUserBeOperatedNotify(ai64ManagerID, ai64UserID, byOpType, apszDescribe);
		}
	}

	/**
	 * The external password is masked in the log; the other properties appear in full.
	 */
	@Override
	public void onRoomPropertyChangedNotify(long ai64ManagerID,
			String apszTopic, String apszSalutatory, String apszExtPassWord,
			boolean abExtLocked, boolean abExtEnabled) {
		UtilLog.log(TAG, "聊天室主题等属性修改通知[Method]BaseProcess.onRoomPropertyChangedNotify,"
				+ " params[ai64ManagerID=" + ai64ManagerID + ",apszTopic="
				+ apszTopic + ",apszSalutatory=" + apszSalutatory
				+ ",apszExtPassWord=" + "***" + ",abExtLocked="
				+ abExtLocked + ",abExtEnabled=" + abExtEnabled + "]");

		if (_roomMsgCallback != null) {
			
		}

	}

	/**
	 * Like several handlers below, this only logs; the background string is neither stored nor
	 * forwarded.
	 */
	@Override
	public void onRoomBackGroundBmp(String apszBmp) {
		UtilLog.log(TAG, "房间背景[Method]BaseProcess.onRoomBackGroundBmp,"
				+ " params[apszBmp=" + apszBmp + "]");
	}

	/**
	 * Both list arrays must be non-null because their length is logged; the count is logged
	 * separately and never compared to the array length.
	 */
	@Override
	public void onBlackList(int ausCount, Object[] apBlackList) {
		UtilLog.log(TAG, "黑名单列表[Method]BaseProcess.onUserList,"
				+ " params[ausCount=" + ausCount + ",apBlackList.size="
				+  apBlackList.length + "]");
		
	}

	@Override
	public void onBlackIPList(int ausCount, Object[] apBlackIPList) {
		UtilLog.log(TAG, "黑IP列表[Method]BaseProcess.onUserList,"
				+ " params[ausCount=" + ausCount + ",apBlackIPList.size="
				+  apBlackIPList.length + "]");
	}

	/**
	 * ausPropType and abValue are forwarded uninterpreted; the chat and flower flags stored in the
	 * room info at login are not updated here.
	 */
	@Override
	public void onRoomStateChangedNotify(long ai64ManagerID, int ausPropType,
			boolean abValue) {
		
		UtilLog.log(TAG, "房间状态修改通知[Method]BaseProcess.onRoomStateChangedNotify,"
				+ " params[ai64ManagerID=" + ai64ManagerID + "ausPropType="
				+  ausPropType + "abValue="
				+  abValue + "]");

		if (_roomMsgCallback != null) {
			_roomMsgCallback.onRoomStateChangedNotify(ai64ManagerID, ausPropType, abValue);
		}
		
	}

	@Override
	public void onUserHermitStateChanged(long ai64UserID, boolean abHermit) {
		
		UtilLog.log(TAG, "用户隐身状态改变通知[Method]BaseProcess.onUserHermitStateChanged,"
				+ " params[ai64UserID=" + ai64UserID + " abHermit="
				+  abHermit + "]");

		if (_roomMsgCallback != null) {
			_roomMsgCallback.onUserHermitStateChanged(ai64UserID, abHermit);
		}
		
		
	}

	@Override
	public void onUserInfoChanged(Object apMdInfo) {
		UtilLog.log(TAG, "用户信息修改通知[Method]BaseProcess.onUserInfoChanged, "
				+ " params[apMdInfo=" + apMdInfo + "]");

		if (_roomMsgCallback != null) {
		}
	}

	/**
	 * ausType is passed through untouched; its meaning is left to the callback.
	 */
	@Override
	public void onUserGeneralInfo(long ai64UserID, int ausType) {
		UtilLog	.log(TAG,
						"用户一般信息 服务器透明转发[Method]BaseProcess.onUserGeneralInfo, "
								+ " params[ai64UserID=" + ai64UserID + ",ausType="
								+ ausType + "]");

		if (_roomMsgCallback != null) {
			_roomMsgCallback.onUserGeneralInfo(ai64UserID, ausType);
		}
	}

	/**
	 * Loss rate, week star, peer and verify code events are log-only in this class.
	 */
	@Override
	public void onLostRateRs(long ai64UserID, int aiLostRate) {
		UtilLog	.log(TAG,
						"丢包率应答[Method]BaseProcess.onLostRateRs, "
								+ " params[ai64UserID=" + ai64UserID + ",aiLostRate="
								+ aiLostRate + "]");
	}

	@Override
	public void onWeekStarNotify(long ai64UserID, int aiGiftID, int aiCount,
			boolean bNewUser, boolean abEnd) {
		UtilLog	.log(TAG,
						"周星通知[Method]BaseProcess.onWeekStarNotify, "
								+ " params[ai64UserID=" + ai64UserID + ",aiGiftID="
								+ aiGiftID  + "aiCount=" + aiCount + ",bNewUser="
								+ bNewUser + ",abEnd="
								+ abEnd + "]");
		
	}

	@Override
	@Deprecated
	public void onPeerNotify(long ai64UserID, int aiPeerLevel, boolean bNewUser) {
		UtilLog	.log(TAG,
				"贵族通知[Method]BaseProcess.onPeerNotify, "
						+ " params[ai64UserID=" + ai64UserID + ",aiPeerLevel="
						+ aiPeerLevel  + ",bNewUser="
						+ bNewUser + "]");
	}

	/**
	 * Unlike the peer notice above, seller notices reach the room callback.
	 */
	@Override
	public void onSellerNotify(long ai64UserID, boolean bNewUser) {
		UtilLog	.log(TAG,
				"官方销售[Method]BaseProcess.onSellerNotify, "
						+ " params[ai64UserID=" + ai64UserID   + ",bNewUser="
						+ bNewUser + "]");
		if (_roomMsgCallback != null) {
			_roomMsgCallback.onSellerNotify(ai64UserID, bNewUser);
		}
	}

	@Override
	public void onChatVerifyCode(String apszURL) {
		UtilLog	.log(TAG,
				"新增　聊天室验证码[Method]BaseProcess.onChatVerifyCode, "
						+ " params[apszURL=" + apszURL    + "]");
	}

	/**
	 * The outcome of a manage action is forwarded with its op type and result codes as received,
	 * without checking for success.
	 */
	@Override
	public void onManageUserResult(long ai64UserID, byte aiOpType,
                                   byte aiResult, String pszDescription) {
		UtilLog	.log(TAG,
				"[Method]BaseProcess.onManageUserResult, "
						+ " params[ai64UserID=" + ai64UserID 
						+ "aiOpType=" + aiOpType
						+ "aiResult="+ aiResult
						+ "pszDescription="+ pszDescription
						+ "]");
		
		if (_roomMsgCallback != null) {
			_roomMsgCallback.onManageUserResult(ai64UserID, aiOpType, aiResult, pszDescription);
		}
	}
	
	/**
	 * bflag is passed on unchanged, and ppUser must be non-null because its length is logged; the
	 * second log line adds no data.
	 */
	@Override
	public void onUserListEx(Object[] ppUser, short usCount, byte bflag) {
		UtilLog.log(TAG, "用户基本信息列表[Method]BaseProcess.OnUserListEx,params[usCount="
				+ usCount + ",ppUser.size=" + ppUser.length + "]");
		UtilLog.log(TAG,"onUserListEx");
		if (_roomMsgCallback != null) {
			_roomMsgCallback.onUserListEx(ppUser, usCount, bflag);
		}
	}
	
	/**
	 * Extended user data travels the same way as onUserListEx, with usCount and bflag forwarded as
	 * received.
	 */
	@Override
	public void onUserDataExList(Object[] ppUser, short usCount,byte bflag){
		UtilLog.log(TAG, "用户扩展信息列表[Method]BaseProcess.OnUserDataExList,params[usCount="
				+ usCount + ",ppUser.size=" + ppUser.length + "]");
		if (_roomMsgCallback != null) {
			_roomMsgCallback.onUserDataExList(ppUser, usCount, bflag);
		}
	}
	@Override
	public void onBroadCastNewID(int muLocationID, String muContent,
								 int muTemplateID) {
		UtilLog.log(TAG, "zc onBroadCastNewID回调，" + muContent);
		if (_roomMsgCallback != null) {
			_roomMsgCallback.onBroadCastNewID(muLocationID, muContent, muTemplateID);
		}
	}
	/**
	 * byError is forwarded without being checked, so success and failure of the owner login arrive
	 * through the same callback method.
	 */
	@Override
	public void OnLiveShowOwnerLogin(long ai64VisitorID, byte byError, int token) {
		UtilLog.log(TAG, "OnLiveShowOwnerLogin回调，" + ai64VisitorID+" token:"+token);
		if (_roomMsgCallback != null) {
			_roomMsgCallback.OnLiveShowOwnerLogin(ai64VisitorID, byError,token);
		}

	}
	/**
	 * All four figures arrive as strings and are forwarded without parsing; only the audience
	 * figure is logged.
	 */
	@Override
	public void onGetLiveShowData(String aiAudience,String aiMoney,String aiReation,String newFans) {
		UtilLog.log(TAG, "onGetLiveShowData回调，" + aiAudience);
		if (_roomMsgCallback != null) {
			_roomMsgCallback.onGetLiveShowData(aiAudience,aiMoney,aiReation,newFans);
		}
	}

	/**
	 * The live-show handlers from here to the end do no logging and only forward to the room
	 * callback when one is set, so these events leave no trace without it.
	 */
	@Override
	public void onLiveShowGetVideoPullURL(String strUrl, byte micIndex) {
		if (_roomMsgCallback != null) {
			_roomMsgCallback.onLiveShowGetVideoPullURL(strUrl ,micIndex);
		}
	}

	@Override
	public void onLiveShowGetVideoPushURL(String strUrl, byte micIndex) {
		if (_roomMsgCallback != null) {
			_roomMsgCallback.onLiveShowGetVideoPushURL(strUrl,micIndex);
		}
	}

	@Override
	public void onLiveShowIntimacyNotify(long muIntimacy) {
		if (_roomMsgCallback != null) {
			_roomMsgCallback.onLiveShowIntimacyNotify(muIntimacy);
		}
	}

	@Override
	public void onLiveShowUserList(Object[] userList, int count) {
		if (_roomMsgCallback != null) {
			_roomMsgCallback.onLiveShowUserList(userList,count);
		}
	}

	@Override
	public void onLiveShowUserEnter(Object user) {
		if (_roomMsgCallback != null) {
			_roomMsgCallback.onLiveShowUserEnter(user);
		}
	}

	@Override
	public void onLiveShowGetVideoPullURLList(Object[] pURLList, int aiCount) {
		if (_roomMsgCallback != null){
			_roomMsgCallback.onLiveShowGetVideoPullURLList(pURLList,aiCount);
		}
	}
	
	@Override
	public void onLiveShowRoomBroadcast(Object[] bradcastList, int count) {
		if (_roomMsgCallback != null){
			_roomMsgCallback.onLiveShowRoomBroadcast(bradcastList,count);
		}	
	}
	
}
