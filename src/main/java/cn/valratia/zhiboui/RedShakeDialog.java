/*
 * Centered, full-width dialog that plays a shake animation on an image. onCreate inflates the
 * layout, loads the animation and starts it. show restarts the animation on each appearance, and
 * dismiss clears it.
 */
package cn.valratia.zhiboui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import cn.valratia.R;

public class RedShakeDialog extends Dialog{
	private Context context; 
	private ImageView shakeImage;
	/**
	 * Loaded once in setupView and reused on every show.
	 */
	Animation animation;
	private int themeResId;
	public RedShakeDialog(Context context, int themeResId) {
		super(context, themeResId);
		this.context=context;
		this.themeResId=themeResId;
	}
	private void setupView(){
		shakeImage=(ImageView)findViewById(R.id.iv_red_shake);
		animation = AnimationUtils.loadAnimation(context, R.anim.red_shake_ani1);
		// fillAfter holds the last frame once the animation ends.
		animation.setFillAfter(true);
		shakeImage.startAnimation(animation);
		setCanceledOnTouchOutside(true);
		Window window = this.getWindow();
		window.setGravity(Gravity.CENTER);
		// Requires an Activity context to read the display width.
		final Display MyScreen = ((Activity) context)
				.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams properties = window
				.getAttributes();
		properties.width = MyScreen.getWidth();
		window.setAttributes(properties);
	}
	@Override
	public void dismiss() {
		super.dismiss();
		// Clearing stops the animation, so the next show starts it from the beginning.
		shakeImage.clearAnimation();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhibo_red_shake);
		setupView();
	}
	@Override
	public void show() {
		// On the first call, super.show triggers onCreate, so shakeImage and animation are set
		// before the next line runs.
		super.show();
		shakeImage.startAnimation(animation);
	}
	
}
