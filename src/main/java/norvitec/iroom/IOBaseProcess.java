package norvitec.iroom;

/**
 * Account-level callbacks (login, profile, balance, stored rooms, status) called from native
 * code; names and signatures must match the native side.
 */
public interface IOBaseProcess {
	void onChgUserInfo(byte mbyResult, byte mbyOption, long mi64ParamUserId);

	void onLoginRet(byte mbyResult, long miUserId, String macReason, byte isNew, String strToken);

	void onRoomlist(Object[] apRoomList, int acount);

	void onStoreRoom(long miUserId, int mlRoomID, byte mbyType, String macRoomName);

	/**
	 * There are fourteen positional arguments; reordering or retyping any of them breaks the
	 * native call.
	 */
	void onUserInfo(long aiUserId, String apszNickName, int ausPhotoNumber, boolean mbSex,
			int mlTotalOnlineTime, int mwBirthdayYear, byte mbyBirthdayMonth, byte mbyBirthdayDay,
			byte mbyCountry, String macProvince, String macCity, String macUserIntro,
			String macUserEmotion, String macUserBloodType);

	/**
	 * Parameter names don't matter to the binding; only the method name, the order and the types
	 * do.
	 */
	void onUserValue(long userid, int Valuesum, Object[] Valuelist, int count);

	void onStatusChg(long miUserId, byte mbyType);
}
