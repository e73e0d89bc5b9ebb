/*
 * Declares the callbacks for login results, notifications and user profile or value data.
 * Implementers receive everything as arguments and return nothing.
 */
package cn.valratia.callback;

public interface OBaseProcessCallback {
	 void onLoginRet(byte result, long iUserID, String sKey, byte sex,
			String pic);

	 void onMpsNotify(byte nType, String value);

	 /**
	  * Overloaded: this form takes no arguments, and the next one carries every profile field.
	  */
	 void onUserInfo();

	 void onUserInfo(long appId, String nickName, int photoNumber,
			boolean isAudit, int medalLev, int health, byte sex, byte month,
			byte day, String province, String city, String autograph,
			String constellation, String bloodType);

	 void onChgUserInfo(byte type, byte result, long cmdId);

	 void onUserValue(long appId, int money, Object[] medals, int gold);
}
