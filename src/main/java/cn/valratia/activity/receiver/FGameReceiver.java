/*
 * Turns every broadcast this receiver gets into an activity launch: the same intent is logged by
 * action and then started as an activity.
 */
package cn.valratia.activity.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.valratia.zhiboutil.UtilLog;

public class FGameReceiver extends BroadcastReceiver {
	private String TAG="FGameReceiver";
	@Override
	public void onReceive(Context context, Intent intent) {
		UtilLog.log(TAG,"FGameReceiver onReceive执行"+intent.getAction());

		// Receivers are not activities, so starting an activity from their context needs the
		// new-task flag or startActivity throws.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);

	}
}
