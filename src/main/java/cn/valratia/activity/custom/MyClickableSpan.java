/*
 * Colours linked text and forwards clicks to an optional Handler. When an intent is present, its
 * UserInfo "bean" extra is sent as the message object if UtilSina allows the click; when there is
 * no intent, an empty message is sent. Guests get no action.
 */
package cn.valratia.activity.custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.valratia.util.Constant;
import cn.valratia.util.UtilSina;
import cn.valratia.zhiboutil.UtilLog;

import norvitec.info.UserInfo;

public class MyClickableSpan extends ClickableSpan {
	/**
	 * -1 means unset, and each constructor replaces it with orange rgb(255, 92, 38). Color.WHITE
	 * also has the int value -1, so a caller passing it gets orange as well.
	 */
	int color = -1;// 可以设置颜色
	private Context context;
	private Intent intent;
	private Activity activity;

	public MyClickableSpan(int color, Context context, Activity activity,
			Intent intent) {
		if (color != -1) {
			this.color = color;
		} else {
			this.color = Color.rgb(255, 92, 38);
		}
		this.context = context;
		this.activity = activity;
		this.intent = intent;
	}

	private Handler handler; // 点击进房充值提示

	public MyClickableSpan(int color, Context context, Activity activity,
			Intent intent, Handler handler) {
		if (color != -1) {
			this.color = color;
		} else {
			this.color = Color.rgb(255, 92, 38);
		}
		this.context = context;
		this.activity = activity;
		this.intent = intent;
		this.handler = handler;
	}

	public MyClickableSpan(Context context, Activity activity, Intent intent) {
		// The three-argument constructor delegates with color -1 and a null handler, so the span
		// draws orange and its clicks only log.
		this(-1, context, activity, intent, null);
	}

	public MyClickableSpan(Context context, Activity activity, Intent intent,
			Handler handler) {
		this(-1, context, activity, intent, handler);
	}

	private static String TAG = "MyClickableSpan";

	// 重写父类点击事件
	@Override
	public void onClick(View widget) {
		UtilLog.log(TAG, "MyClickableSpan onClick");
		if (!Constant.isGuest()) {
			if (intent != null) {
				UserInfo bean = (UserInfo) intent
						.getSerializableExtra("bean");
				// Nothing is sent without a handler; in that case the click is only logged.
				if (UtilSina.isUserCanClick(bean) && handler != null) {
					Message msg = new Message();
					msg.obj = bean;
					handler.sendMessage(msg);
				}

			} else {
				UtilLog.log(TAG, "xy 点击进房充值提示");
				if (handler != null) {
					Message msg = new Message();
					handler.sendMessage(msg);
				}
			}

		}
	}

	// 重写update方法以后可以改变颜色
	@Override
	public void updateDrawState(TextPaint ds) {
		// The white branch runs only when color is -1 at draw time; it then sets color to orange,
		// so every later draw uses orange.
		if (color == -1) {
			ds.setColor(0xffffffff);
			color = Color.rgb(255, 92, 38);
		} else {
			ds.setColor(color);
		}
	}
}
