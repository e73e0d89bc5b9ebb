package cn.valratia.bin;

import android.os.Handler;

import cn.valratia.zhiboutil.UtilLog;

/**
 * The user's tasks (daily tasks, phone binding). The server addresses of these requests are not
 * known to the app, so they are only logged.
 */
public class UserTaskBin {

	private static final String TAG = UserTaskBin.class.getSimpleName();

	/**
	 * Tasks are known only from a task query, which has no server address here, so no task is
	 * known to be finished.
	 */
	public static boolean isTaskFinish(int taskId) {
		// Returns false for every id, known or not, so every task is seen as unfinished.
		return false;
	}

	/**
	 * Only logs the request name; no message is ever sent to the handler.
	 */
	private void unknown(String request) {
		UtilLog.log(TAG, request + ": no server address");
	}

	public void taskQuery(Handler handler, Long userId) {
		unknown("taskQuery");
	}

	public void taskQueryDays(Handler handler, Long userId) {
		unknown("taskQueryDays");
	}

	public void taskReport(Handler handler, Long userId, Integer taskId, Integer type) {
		unknown("taskReport");
	}

	public void taskGetAward(Handler handler, Long userId, Integer taskId, Integer type, String key) {
		unknown("taskGetAward");
	}

	public void taskMobileGetCode(Handler handler, Long userId, String mobile) {
		unknown("taskMobileGetCode");
	}

	public void taskMobileBand(Handler handler, Long userId, String mobile, String code) {
		unknown("taskMobileBand");
	}
}
