/*
 * Counts down from 30 on a Timer thread, reports each value to a shared Handler until the count
 * drops below zero, then stops the service. onCreate builds the timer and task. onStart schedules
 * the task every 100 ms unless the static isTiming flag is already set. The task sends IN_RUNNING
 * messages carrying the count, then one END_RUNNING. The Handler is static and set by callers
 * through setHandler; while it is null the task sends nothing and the count does not move.
 */
package cn.valratia.zhiboservice;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ZhiboGetCodeService extends Service {

	private static int mTotalseconds  = 30;
	private Timer mTimer;
	private static final int DEFAULT = 3;

	private TimerTask mTimerTask;
	public static final int IN_RUNNING = 1001;
	public static final int END_RUNNING = IN_RUNNING + 1;
	public static boolean isTiming;

	private static Handler mHandler;

	@Override
	public void onCreate() {
		super.onCreate();

		mTotalseconds  = 30;
		// A cancelled java.util.Timer cannot schedule again, so each service creation builds a new
		// timer and task.
		mTimer = new Timer();
		mTimerTask = new TimerTask() {

			@Override
			public void run() {
				if (mHandler != null) {
					mHandler.obtainMessage(IN_RUNNING, mTotalseconds).sendToTarget();
					if (mTotalseconds <= 30 && mTotalseconds >=0){
						mTotalseconds--;
					}

					if (mTotalseconds < 0) {
						mHandler.obtainMessage(END_RUNNING).sendToTarget();
						stopTimer();
					}
				}
			}
		};

	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		if (!isTiming) {
			// With a 100 ms period the count is sent as 30, 29, … 0, which is 31 IN_RUNNING
			// messages over about 3.1 seconds; the next decrement to -1 triggers END_RUNNING.
			mTimer.schedule(mTimerTask, 0, 100);
			isTiming = true;
		}
	}

	@Override
	public void onDestroy() {
		if (mTimer!=null){
			mTimer.cancel();
		}

		isTiming = false;
		Log.d("MainAc","onDestroy");
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}


	/**
	 *停止计时
	 */
	public void stopTimer() {
		// Resets the static count so the next service instance starts again from 30.
		if(mTotalseconds < 0) {
			mTotalseconds  = 30;
		}
		if (mTimer != null) {
			mTimer.cancel();
		}
		isTiming = false;
		if (!isTiming) {
			stopSelf();
		}
	}




	public static void setHandler(Handler handler){
		mHandler = handler;
	}

	public static Handler getHandler(){
		return  mHandler;
	}

	/**
	 * Scans the running services and matches service_Name against each one's fully qualified class
	 * name.
	 */
	public static boolean isServiceRunning(Context mContext, String service_Name) {
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);
		for (ActivityManager.RunningServiceInfo info : serviceList) {
			if (service_Name.equals(info.service.getClassName())) {
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}
}
