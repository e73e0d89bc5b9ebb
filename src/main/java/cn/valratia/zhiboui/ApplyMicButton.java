package cn.valratia.zhiboui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows the mic state by setting the drawable's level, so the image must be a level-list drawable
 * with levels 1 to 3.
 */
public class ApplyMicButton extends ImageView {
	public static final int MIC_WAIT =1;//默认状态，等待上麦
	public static final int MIC_INMICLIST =2;//在麦序列表中
	public static final int MIC_ONMIC =3;//在麦上状态

	 
	
	public ApplyMicButton(Context context) {
		super(context);
		Default();
	}
	public ApplyMicButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		Default();
	}
	public ApplyMicButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		Default();
	}
	/**
	 * getDrawable() returns null if no image is set (a button made in code has none yet), so the
	 * level is set only when the layout supplied a src.
	 */
	public void Default(){
		if (this.getDrawable() != null) {
			this.getDrawable().setLevel(MIC_WAIT);
		}
	}
	public void onMic(){
		this.getDrawable().setLevel(MIC_ONMIC);
	}
	public void inMiclist(){
		this.getDrawable().setLevel(MIC_INMICLIST);
	}

}
