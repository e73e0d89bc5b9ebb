/*
 * Shows a centered, screen-wide dialog holding one line of text, and closes it by itself three
 * seconds after each show. The caller sets the text with setMessage before calling show. show
 * pushes that text into the TextView that onCreate and initWidget prepared, then starts a timer
 * that calls dismiss.
 */
package cn.valratia.zhiboui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.valratia.R;

import java.util.Timer;
import java.util.TimerTask;

public class ToastTextDialog extends Dialog implements View.OnClickListener{
	private Context context;
	private int theme;
	private String message;
	private TextView toastView;
	public ToastTextDialog(Context context,int theme) {
		super(context,theme);
		this.context=context;
		this.theme=theme;
	}
	
	public void setMessage(String message) {
		this.message = message;
	}
	
	@Override
	public void onClick(View v) {
	}

	private void initWidget() {
		toastView=(TextView) findViewById(R.id.tv_toast_red);
		setCanceledOnTouchOutside(true);
		Window window = getWindow();
		window.setGravity(Gravity.CENTER);
		// The cast needs an Activity context; any other Context type throws ClassCastException
		// here.
		Activity a = (Activity) context;
		Display d = a.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值
		
		p.width = d.getWidth();    //宽度设置为屏幕

		window.setAttributes(p);     //设置生效    
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhibo_toast);
		initWidget();
	}

	@Override
	public void show() {
		// super.show runs onCreate on the first show, so toastView has been found before setText
		// uses it.
		super.show();	
		toastView.setText(message);
		// Each show makes its own Timer, so two quick shows schedule two dismiss calls.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				dismiss();
			}
		}, 3000);
	}
}
