/*
 * Shows a bottom-anchored, full-width dialog with two gender choices and a cancel entry, and
 * forwards every tap to the GenderListener. onCreate sets the layout, then initView wires the
 * three text views to this class and sizes the window to the screen width.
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
import android.widget.TextView;

import cn.valratia.R;

public class GenderDialog extends Dialog implements View.OnClickListener{ 
	private LinearLayout genderLayout;
	private TextView btnNan,btnNv,btnCancel;
	public GenderListener listener;
	private Context context;
	
	public interface GenderListener{
        public void onGenderClick(View view);
        
    }
	
	/**
	 * The context is later cast to Activity to read the screen size, so it must be an Activity,
	 * and the listener must be non-null.
	 */
	public GenderDialog(Context context, int theme,GenderListener listener) {
		super(context, theme);
		this.context = context;
		this.listener = listener;
	}

	private void initView(){
		genderLayout = (LinearLayout)findViewById(R.id.ll_gender);
		btnNan = (TextView)findViewById(R.id.tv_gender_nan);
		btnNv = (TextView)findViewById(R.id.tv_gender_nv);
		btnCancel = (TextView)findViewById(R.id.tv_gender_cancel);
		btnNan.setOnClickListener(this);
		btnNv.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		this.setCanceledOnTouchOutside(true);

		Window dialogWindow = this.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setWindowAnimations(R.style.mystyle); 
		Display d = ((Activity) context).getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = d.getWidth(); // 宽度设置为屏幕
		dialogWindow.setAttributes(lp);
	}
	
	@Override
	public void onClick(View view) {
		// Taps on all three entries, including cancel, arrive here; the listener tells them apart
		// by the view, and closing the dialog is left to it.
		listener.onGenderClick(view);
	}
	
	
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
	     super.onCreate(savedInstanceState);
	     this.setContentView(R.layout.gender_dialog);
	     initView();
	 }

}
