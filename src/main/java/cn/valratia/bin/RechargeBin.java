package cn.valratia.bin;

import android.os.Handler;

import cn.valratia.zhiboutil.UtilLog;

/**
 * Recharge requests from ControllerService. Their server addresses are not known to the app (the
 * payment screens use their own requests), so each one is only logged and nothing is charged.
 */
public class RechargeBin {

	private static final String TAG = RechargeBin.class.getSimpleName();

	/**
	 * The handler never gets a message from these methods, so a caller waiting for a reply gets
	 * none.
	 */
	public void recharge(Handler handler, String point, String type) {
		UtilLog.log(TAG, "recharge: no server address");
	}

	public void RechargeWX(Handler handler, String point, String type) {
		UtilLog.log(TAG, "RechargeWX: no server address");
	}

	public void Mallrecharge(Handler handler, String[] params) {
		UtilLog.log(TAG, "Mallrecharge: no server address");
	}
}
