/*
 * Receives user status change callbacks: the package-private constructor registers this object
 * with OBaseProcess, and initHandler stores the main-thread Handler kept in _handler.
 */
package cn.valratia.bin;

import android.os.Handler;

import cn.valratia.callback.UserStatusChangeCallback;
import cn.valratia.sroom.OBaseProcess;

public class UserStatusChangeBin implements UserStatusChangeCallback {
	
	public Handler _handler; // 此Handler作用：主线程传过来，发送主线程创建的消息；非UI线程的消息都发给该Handler
	
	UserStatusChangeBin() {
		OBaseProcess.getInstance()._userStatusChangeCallback = this;
	}
	
	public void initHandler(Handler handler) {
		_handler = handler;
	}

	@Override
	public void onStatusChg(long miUserId, byte mbyType) {
		if (null != _handler) {
		}
	}

}
