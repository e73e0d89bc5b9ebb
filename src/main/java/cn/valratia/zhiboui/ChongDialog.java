/*
 * Shows a full-width dialog that slides up from the bottom, with three clickable areas whose
 * clicks all go to one ChongDialogListener. onCreate sets the zhibo_chong_dialog layout. initVars
 * then wires the clicks and the window: bottom gravity, the mystyle animation, cancel on outside
 * touch and the display's width.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.valratia.R;

public class ChongDialog extends Dialog implements View.OnClickListener {
	private Context context = null;
	private int layoutRes;
	private LinearLayout ll_dia_zhi;
	private LinearLayout ll_dia_wei;
	public ChongDialogListener listener;
	private RelativeLayout rela_bg;

	public ChongDialog(Context context) {
		super(context);
		this.context = context;
	}

	public ChongDialog(Context context, int layoutRes) {
		super(context);
		this.context = context;
		this.layoutRes = layoutRes;
	}

	/**
	 * Only this constructor sets listener. onClick calls it directly, so a dialog built with
	 * either of the other two needs listener assigned before any area is clicked.
	 */
	public ChongDialog(Context context, int theme, ChongDialogListener listener) {
		super(context, theme);
		this.context = context;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhibo_chong_dialog);
		initVars();

	}

	private void initVars() {
		ll_dia_zhi = (LinearLayout)findViewById(R.id.ll_dia_zhi);
		ll_dia_wei = (LinearLayout)findViewById(R.id.ll_dia_wei);
		rela_bg = (RelativeLayout)findViewById(R.id.rela_bg);
		ll_dia_zhi.setOnClickListener(this);
		ll_dia_wei.setOnClickListener(this);
		rela_bg.setOnClickListener(this);
		this.setCanceledOnTouchOutside(true);
		Window window = this.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.mystyle);
		// The context is cast to Activity to reach its WindowManager, so the dialog must be built
		// with an Activity.
		WindowManager m = ((Activity) context).getWindowManager();
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = window.getAttributes();
		p.width = d.getWidth();
		window.setAttributes(p);
	}

	public interface ChongDialogListener {
		public void onclick(View v);
	}

	@Override
	public void onClick(View v) {
		// Passes the clicked view on, so the listener receives which of the three areas was
		// tapped.
		listener.onclick(v);
	}
}
