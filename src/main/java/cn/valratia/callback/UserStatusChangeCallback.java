/*
 * Declares one callback that delivers a user id and a byte status.
 */
package cn.valratia.callback;

/**
 * @说明:当用户状态改返回
 */
public interface UserStatusChangeCallback {
	
	void onStatusChg(long userId,byte status);
}
