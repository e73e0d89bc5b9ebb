/*
 * Receives account-level events through IOBaseProcess, logs each one and hands it to one of four
 * public callback fields: onStoreRoom goes to _roomMsgCallback, onRoomlist to
 * _userStoreRoomListCallback, onStatusChg to _userStatusChangeCallback and the rest to
 * _oBaseProcessCallback. The single instance comes from getInstance, and outside code assigns the
 * callbacks; when the matching field is null, a handler logs and does nothing more. onUserInfo
 * also updates AppKernelManager.localUserInfo when the reported user is the logged-in one.
 */
package cn.valratia.sroom;

import cn.valratia.callback.OBaseProcessCallback;
import cn.valratia.callback.RoomMsgCallback;
import cn.valratia.callback.UserStatusChangeCallback;
import cn.valratia.callback.UserStoreRoomListCallback;
import cn.valratia.manager.AppKernelManager;
import cn.valratia.zhiboutil.UtilLog;

import norvitec.iroom.IOBaseProcess;

public class OBaseProcess implements IOBaseProcess{

	private static final String TAG = OBaseProcess.class.getSimpleName();
	
	private static OBaseProcess oBaseProcess = null;


	private OBaseProcess() {

	}

	/**
	 * Creates the instance lazily on the first call, and each later call returns that same object,
	 * so all callback fields live on one shared receiver.
	 */
	public static OBaseProcess getInstance() {
		if (oBaseProcess == null) {
			oBaseProcess = new OBaseProcess();
		}
		return oBaseProcess;
	}

	/**
	 * 用户收藏
	 */
	public RoomMsgCallback _roomMsgCallback;
	/**
	 * 用户被踢下线
	 */
	public UserStatusChangeCallback _userStatusChangeCallback;
	
	/**
	 * 房间列表
	 */
	public UserStoreRoomListCallback _userStoreRoomListCallback;
	
	
	/**
	 * 用户登陆回复
	 */
	public OBaseProcessCallback _oBaseProcessCallback;
	
	@Override
	public void onChgUserInfo(byte mbyResult, byte mbyOption, long mi64ParamUserId) {
		UtilLog.log(TAG, "用户信息改变[Method]OBaseProcess.onChgUserInfo, params[mbyResult=" + mbyResult
				+ ",mbyOption=" + mbyOption + ",mi64ParamUserId=" + mi64ParamUserId + "]");
		if(_oBaseProcessCallback!=null)
   		{
			_oBaseProcessCallback.onChgUserInfo(mbyResult, mbyOption, mi64ParamUserId);
   		}
		
	}

	/**
	 * The log omits isNew and strToken, but both are forwarded to the callback.
	 */
	@Override
	public void onLoginRet(byte mbyResult, long miUserId, String macReason,byte isNew,String strToken) {
		UtilLog.log(TAG, "登录返回[Method]OBaseProcess.onLoginRet, params[mbyResult=" + mbyResult
				+ ",miUserId=" + miUserId + ",macReason=" + macReason + "]");
		if(_oBaseProcessCallback!=null)
		{
			_oBaseProcessCallback.onLoginRet(mbyResult, miUserId, macReason,isNew,strToken);
		}
	}

	@Override
	public void onRoomlist(Object[] apRoomList, int acount) {
		// The log reads apRoomList.length, so the array must be non-null: a null array throws here
		// before the callback is reached.
		UtilLog.log(TAG, "房间列表[Method]OBaseProcess.onRoomlist, params[usCount=" + acount
				+ ",ppUser.size=" + apRoomList.length + "]");
		if(_userStoreRoomListCallback!=null)
		{
			_userStoreRoomListCallback.onRoomlist(apRoomList, acount);
		}
	}

	@Override
	public void onStoreRoom(long miUserId, int mlRoomID, byte mbyType, String macRoomName) {
		UtilLog.log(TAG, "用户收藏[Method]OBaseProcess.onStoreRoom, params[miUserId=" + miUserId
				+ ",mlRoomID=" + mlRoomID + ",mbyType=" + mbyType + "]");
		if(_roomMsgCallback!=null)
   		{
			_roomMsgCallback.onStoreRoom(miUserId, mlRoomID, mbyType, macRoomName);
   		}
	}

	@Override
	public void onUserInfo(long aiUserId, String apszNickName, int ausPhotoNumber, boolean mbSex, int mlTotalOnlineTime, int mwBirthdayYear, byte mbyBirthdayMonth, byte mbyBirthdayDay, byte mbyCountry, String macProvince, String macCity, String macUserIntro, String macUserEmotion, String macUserBloodType) {
		UtilLog.log(TAG, "用户信息[Method]OBaseProcess.onUserInfo, params[aiUserId=" + aiUserId
				+ ",apszNickName=" + apszNickName + ",ausPhotoNumber="
				+ ausPhotoNumber + ",mbSex=" + mbSex + "mlTotalOnlineTime="
				+ mlTotalOnlineTime + ",mwBirthdayYear=" + mwBirthdayYear
				+ ",mbyBirthdayMonth=" + mbyBirthdayMonth
				+ ",mbyBirthdayDay=" + mbyBirthdayDay
				+ "mbyCountry=" + mbyCountry + ",macProvince=" + macProvince
				+ ",macCity=" + macCity + ",macUserIntro=" + macUserIntro
				+ ",macUserEmotion=" + macUserEmotion + ",macUserBloodType="
				+ macUserBloodType + "]");
		// Picks the branch by user id. If localUserInfo holds id 1001 and the event carries 1001,
		// the local copy is updated and the no-argument onUserInfo() fires. An event for 2002, or
		// any event while localUserInfo is null, goes to the other-user branch instead.
		if(AppKernelManager.localUserInfo!=null&&AppKernelManager.localUserInfo.getAiUserId()==aiUserId)
		{
			
			// Copies each reported field onto the shared local user object before the callback
			// runs, so the no-argument onUserInfo() listener can read fresh values from
			// AppKernelManager.localUserInfo.
			AppKernelManager.localUserInfo.setApszNickName(apszNickName);
			AppKernelManager.localUserInfo.setAusPhotoNumber(ausPhotoNumber);
			AppKernelManager.localUserInfo.setMbSex(mbSex);
			AppKernelManager.localUserInfo.setMlTotalOnlineTime(mlTotalOnlineTime);
			AppKernelManager.localUserInfo.setMwBirthdayYear(mwBirthdayYear);
			AppKernelManager.localUserInfo.setMbyBirthdayMonth(mbyBirthdayMonth);
			AppKernelManager.localUserInfo.setMbyBirthdayDay(mbyBirthdayDay);
			AppKernelManager.localUserInfo.setMbyCountry(mbyCountry);
			AppKernelManager.localUserInfo.setMacProvince(macProvince);
			AppKernelManager.localUserInfo.setMacCity(macCity);
			AppKernelManager.localUserInfo.setMacUserIntro(macUserIntro);
			AppKernelManager.localUserInfo.setMacUserEmotion(macUserEmotion);
			AppKernelManager.localUserInfo.setMacUserBloodType(macUserBloodType);
			
			if(_oBaseProcessCallback!=null)
			{
				_oBaseProcessCallback.onUserInfo();
			}
		}
		else
		{
			UtilLog.log(TAG, "其他用户信息");
			// Data for other users is not stored here; it is handed over in full through the
			// onUserInfo overload that takes arguments.
			if(_oBaseProcessCallback!=null)
			{
				_oBaseProcessCallback.onUserInfo(aiUserId, apszNickName, ausPhotoNumber, mbSex, mlTotalOnlineTime, mwBirthdayYear, mbyBirthdayMonth, mbyBirthdayDay, mbyCountry, macProvince, macCity, macUserIntro, macUserEmotion, macUserBloodType);
			}
		}
	}

	@Override
	public void onUserValue(long userid, int Valuesum, Object[] Valuelist, int count) {
		// Valuelist.length is read for the log, so a null list throws before the callback is
		// reached; count is forwarded as given and not checked against the array length.
		UtilLog.log(TAG,
				"用户余额及权限列表[Method]OBaseProcess.onUserValue, params[userid="
						+ userid + ",Valuesum=" + Valuesum + ",Valuelist.size=" + Valuelist.length + "]");
		if(_oBaseProcessCallback!=null)
		{
			_oBaseProcessCallback.onUserValue(userid, Valuesum, Valuelist, count);
			
		}
	}

	@Override
	public void onStatusChg(long miUserId, byte mbyType) {
		UtilLog.log(TAG, "用户被挤下线[Method]OBaseProcess.onStatusChg, params[miUserId=" + miUserId
				+ ",mbyType=" + mbyType + "]");
		if(_userStatusChangeCallback!=null)
   		{
			_userStatusChangeCallback.onStatusChg(miUserId, mbyType);
   		}
	}

}
