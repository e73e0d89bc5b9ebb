/*
 * Shows a centered, screen-wide dialog built from the watchword passed layout, with close, cancel
 * and sure buttons. onCreate inflates the layout, and initViews wires all three buttons to
 * onClick, which passes the clicked view to the WatchwordPassedListener given at construction.
 * setContent formats the watchword_passed_content string with the given text. It can only run
 * after onCreate, since contentText is assigned there.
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
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.valratia.R;

public class WatchwordPassedDialog extends Dialog implements View.OnClickListener{
	private Context context;
	private TextView contentText;
	private ImageButton closeButton;
	private Button cancelButton;
	private Button sureButton;
	private WatchwordPassedListener listener;

	public WatchwordPassedDialog(Context context,int theme, WatchwordPassedListener listener) {
		super(context,theme);
		this.context=context;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// Close, cancel and sure all arrive here, so the listener must tell them apart by the view
		// it receives.
		listener.onButtonClick(v);
	}

	private void initViews() {
		closeButton = (ImageButton) findViewById(R.id.ibtn_close_dialog);
		contentText = (TextView) findViewById(R.id.tv_watchword_content);
		cancelButton = (Button) findViewById(R.id.btn_watchword_cancel);
		sureButton = (Button) findViewById(R.id.btn_watchword_sure);
		
		closeButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		sureButton.setOnClickListener(this);

		setCanceledOnTouchOutside(true);
		Window window = getWindow();
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.mystyleforred);  //添加动画 
		// Needs an Activity context; other Context types throw ClassCastException.
		Activity a = (Activity) context;
		Display d = a.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值
		
		p.width = d.getWidth();    //宽度设置为屏幕

		window.setAttributes(p);     //设置生效    
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhibo_watchword_passed_dialog);
		initViews();
	}
	
	public void setContent(String content){
		// Reads the template through the stored context and fills its format specifier with
		// content.
		String arr = context.getResources().getString(R.string.watchword_passed_content);
		contentText.setText(String.format(arr, content));
	}
	
	public interface WatchwordPassedListener{
		void onButtonClick(View v);
	}
}
