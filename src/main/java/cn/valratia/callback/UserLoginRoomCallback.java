/*
 * Declares success and failure callbacks; failure carries a message string.
 */
package cn.valratia.callback;

public interface UserLoginRoomCallback {
	public void onLoginSucc();
	public void onLoginFailed(String strMag);
}
