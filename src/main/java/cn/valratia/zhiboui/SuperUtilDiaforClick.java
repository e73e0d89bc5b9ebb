/*
 * Shows a centered dialog that displays one IP passed to the constructor, with an OK button that
 * only closes it; onCreate sets the layout and then initViews binds the text and the button.
 */
package cn.valratia.zhiboui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.valratia.R;

public class SuperUtilDiaforClick extends Dialog implements View.OnClickListener{
	private Activity activity;

	private   TextView ipText;
	private   TextView  okButton;
	private Context context;
	private String ip;

	public SuperUtilDiaforClick(Context context, int themeResId , String ip) {
		super(context, themeResId);
		this.context=context;
		// The cast requires an Activity context and throws otherwise.
		this.activity=(Activity) context;
		this.ip=ip;
	}

	public void initViews() {
		ipText=(TextView) findViewById(R.id.et_ip);
		okButton=(TextView) findViewById(R.id.tv_ok_super);
		// Shows the IP given at construction; this view only exists after onCreate has set the
		// layout.
		ipText.setText(ip);
		okButton.setOnClickListener(this);
		Window window = this.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.mystyle);
		this.setCanceledOnTouchOutside(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_ok_super:
				this.dismiss();
				break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		this.setContentView(R.layout.zhibo_super_dia3);
		initViews();
	}

}
