package cn.valratia.zhiboservice;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import cn.valratia.zhiboreceiver.BootBroadcastReceiver;

/**
 * Started by BootBroadcastReceiver on every system broadcast it gets. Screen on/off and time tick
 * are only sent to receivers registered at run time, so the service registers the receiver for
 * them while it runs.
 */
public class BootService extends Service {
	private BootBroadcastReceiver mReceiver;

	@Override
	public void onCreate() {
		super.onCreate();
		mReceiver = new BootBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_TIME_TICK);
		registerReceiver(mReceiver, filter);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
