/*
 * Shows a dialog anchored to the bottom of the screen and stretched to its full width, with two
 * choice areas and a background area. Every tap on any of these areas is handed to a
 * ChongDialogListener. onCreate sets the fixed layout first and then calls initVars, which finds
 * the views, registers the dialog as their click handler and sizes the window.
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

public class SexDialog extends Dialog implements View.OnClickListener{

	//当前Activity的上下文对象
	private Context context;
	private int layoutRes;//布局文件id

	private LinearLayout ll_sex_nan;
	private LinearLayout ll_sex_nv;
	private RelativeLayout rela_bg;
 
 
	//ChongDialogListener接口
	public ChongDialogListener listener;
	
	public SexDialog(Context context) {
		super(context);
		this.context = context;
	}

 
 
	public SexDialog(Context context, int layoutRes) {
		super(context);
		this.context = context;
		this.layoutRes = layoutRes;
	}

	/**
	 * Only this constructor stores the listener that onClick calls on every tap. defStyle is
	 * passed to Dialog as the theme.
	 */
	public SexDialog(Context context, int defStyle,ChongDialogListener listener) {
		super(context, defStyle);
		this.context = context;
		this.listener = listener;
	}

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhibo_sex_dialog);	
		initVars();
	}
	
	/**
	 * Must run after setContentView so that findViewById can find the three views. The context
	 * must be an Activity, because its WindowManager supplies the screen width.
	 */
	private void initVars(){
		ll_sex_nan = (LinearLayout) findViewById(R.id.ll_sex_nan);
		ll_sex_nv = (LinearLayout) findViewById(R.id.ll_sex_nv);
		rela_bg = (RelativeLayout) findViewById(R.id.rela_bg);
		
		ll_sex_nan.setOnClickListener(this);
		ll_sex_nv.setOnClickListener(this);
		rela_bg.setOnClickListener(this);
		
		this.setCanceledOnTouchOutside(true);
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
		window.setWindowAnimations(R.style.mystyle);
		
		//获取屏幕的宽度
         WindowManager m = ((Activity) context).getWindowManager();
         Display d = m.getDefaultDisplay();  //为获取屏幕宽、高       
         android.view.WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值
          
         //调整dialog背景大小
         p.width = d.getWidth(); //宽度为屏幕的宽度
         // The edited attributes only take effect once they are written back here.
         window.setAttributes(p);     //设置生效
	}
	
	@Override
	public void onClick(View view) {
		// The clicked view is passed on unchanged. Its id is the only way to tell which of the
		// three areas was tapped.
		listener.onclick(view);
	}
	
	//对话框的监听器
	public interface ChongDialogListener{
		public void onclick(View view);
	}
	
}
