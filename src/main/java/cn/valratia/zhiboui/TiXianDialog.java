/*
 * Notice dialog inflated from zhibo_tixian_dialog; its OK button or a touch outside dismisses it.
 */
package cn.valratia.zhiboui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import cn.valratia.R;

/**
 * 提现申请提交成功的提示框
 */
public class TiXianDialog extends Dialog implements View.OnClickListener {

	public TiXianDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requested before setContentView, since window features must be set before content is
		// added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.zhibo_tixian_dialog);
		findViewById(R.id.btn_tixian_dialog_ok).setOnClickListener(this);
		setCanceledOnTouchOutside(true);
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}
}
