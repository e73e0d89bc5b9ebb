/*
 * Handles the payment-result broadcast: when the action matches, it reads the response string from
 * the intent extras under key "upPay.Rsp", parses it with UtilXML into an InfoPay, and shows that
 * result's response description as a short toast.
 */
package cn.valratia.activity.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.valratia.info.InfoPay;
import cn.valratia.util.UtilXML;
import cn.valratia.zhiboutil.UtilLog;
import cn.valratia.zhiboutil.ZhiboUIUtils;

//这是一个广播 目的是获取支付结果
public class PayecoBroadcastReceiver extends BroadcastReceiver {
	//支付结果广播的 action
	public static final String PAYECO_PLUGIN_PAYEND_ACTION = "sinashow";
	/**
	 * 广播接受者需要实现的方法，收到广播后被调用
	 * 
	 * @param context
	 * @param intent
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		// 接收到支付结果广播时
		String action = intent.getAction();
		//获取intent对象里面的信息
		UtilLog.log("payYiLian","获取支付结果：");
		// The constant is on the left, so a null action simply fails the check, and other actions
		// are ignored after the log line.
		if (PAYECO_PLUGIN_PAYEND_ACTION.equals(action)) {
			//获取支付结果
			String respResult = intent.getExtras().getString("upPay.Rsp");
			UtilLog.log("payYiLian","获取支付结果："+respResult);
			// 处理返回信息

			InfoPay pay = UtilXML.parseYiLianPay(respResult);
			// When parsing yields null, nothing is shown to the user.
			if(pay!=null){
				ZhiboUIUtils.showShortCustomToast(context, pay.getRespDesc());
			}

		}

	}

}
