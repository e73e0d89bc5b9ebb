/*
 * Watches phone-state broadcasts and, once a call that rang returns to idle, shows a PhoneDialog
 * whose button closes it. onReceive stores the context and passes PHONE_STATE actions to
 * doReceivePhone, which reads the call state from TelephonyManager. The isStop flag links the
 * steps: ringing sets it, and an idle state shows the dialog only when it is set, then clears it.
 */
package cn.valratia.zhiboservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;

import cn.valratia.R;
import cn.valratia.zhiboui.PhoneDialog;
import cn.valratia.zhiboutil.UtilLog;

public class BroadcastReceiverMgr extends BroadcastReceiver{
	private final String TAG = "MyBroadcastReceiver";
	private Context context;
	private boolean isStop = false;
	private PhoneDialog dialog;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		this.context = context;
		UtilLog.log(TAG, "[Broadcast]"+action);
		//监听电话
		if(action.equals("android.intent.action.PHONE_STATE"))
		{
			UtilLog.log(TAG, "[Broadcast]PHONE_STATE");
			doReceivePhone(context,intent);
		}
	}
	public void doReceivePhone(Context context, Intent intent) {
		String phoneNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
		TelephonyManager telephony = (TelephonyManager)
				context.getSystemService(Context.TELEPHONY_SERVICE);
		// The state is read from TelephonyManager at handling time, not taken from the intent; the
		// intent supplies only the logged number.
		int state = telephony.getCallState();
		switch (state) {
			case TelephonyManager.CALL_STATE_RINGING:
				UtilLog.log(TAG, "[Broadcast]等待接电话(电话响铃)="+phoneNumber);
				isStop = true;
				break;
			case TelephonyManager.CALL_STATE_IDLE:
				UtilLog.log(TAG, "[Broadcast]电话挂断="+phoneNumber);
				if(isStop){
					// The click listener reads the dialog field when clicked, after this
					// assignment has finished.
					dialog = new PhoneDialog(context,R.style.MyDialog, new PhoneDialog.ChongDialogListener() {
						@Override public void onclick(View v) {
							dialog.dismiss();

						}
					});
					dialog.show();
					isStop = false;
				}
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				UtilLog.log(TAG, "[Broadcast]通话中="+phoneNumber);
				break;
			}
		}
}
