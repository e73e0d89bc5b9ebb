/*
 * Shows a centered, screen-wide dialog built from the watchword deny layout, with a close button
 * and a second button. onCreate inflates the layout, and initViews wires both buttons to onClick,
 * which hands the clicked view to the WatchwordDenyListener given at construction. setContent
 * formats the watchword_deny_content string with the given text. It needs onCreate to have run
 * first, because contentText is null until then.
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

public class WatchwordDenyDialog extends Dialog implements View.OnClickListener{
	private Context context;
	private TextView contentText;
	private ImageButton closeButton;
	private Button knowButton;
	private WatchwordDenyListener listener;

	public WatchwordDenyDialog(Context context, int theme, WatchwordDenyListener listener) {
		super(context, theme);
		this.context = context;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// Both buttons arrive here, so the listener must tell them apart by the view it receives.
		listener.onButtonClick(v);
	}

	private void initViews() {
		closeButton = (ImageButton) findViewById(R.id.ibtn_close_dialog);
		contentText = (TextView) findViewById(R.id.tv_watchword_content);
		knowButton = (Button) findViewById(R.id.btn_watchword_know);
		
		closeButton.setOnClickListener(this);
		knowButton.setOnClickListener(this);

		setCanceledOnTouchOutside(true);
		Window window = getWindow();
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.mystyleforred);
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
		setContentView(R.layout.zhibo_watchword_deny_dialog);
		initViews();
	}
	
	public void setContent(String content){
		String arr = getContext().getResources().getString(R.string.watchword_deny_content);
		// The content string fills the template's format specifier through String.format.
		contentText.setText(String.format(arr, content));
	}
	
	public interface WatchwordDenyListener{
		void onButtonClick(View v);
	}
}
