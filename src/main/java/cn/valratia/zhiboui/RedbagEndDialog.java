/*
 * Shows a red packet result: the total sum, how many were grabbed, the amount grabbed and the
 * remaining sum, all taken from a CrsRedPacketEndRS. onCreate binds the views and fills them once.
 * show fills them again, so a result swapped in with setResult appears on the next show. The
 * window is centered, full-width, uses its own animation style and closes on an outside tap or the
 * end button.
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
import android.widget.TextView;

import cn.valratia.crs.CrsRedPacketEndRS;

import cn.valratia.R;

/**
 *红包领取结果页面
 */
public class RedbagEndDialog extends Dialog{
	private Context context; 
	private Button endButton;
	private TextView numCountText;
	private TextView pepNumText;
	private TextView residueText;
	private TextView udianText;
	/**
	 * Read only by updateTexts, and replaceable through setResult.
	 */
	private CrsRedPacketEndRS result;
	public RedbagEndDialog(Context context, int theme,CrsRedPacketEndRS result) {
		super(context,theme); 
		this.context=context;
		this.result=result;
	}
	private void initViews(){
		endButton=(Button)findViewById(R.id.btn_red_end);
		numCountText=(TextView)findViewById(R.id.tv_red_numcount);
		pepNumText=(TextView)findViewById(R.id.tv_red_pepnum);
		residueText=(TextView)findViewById(R.id.tv_red_sheng);
		udianText=(TextView)findViewById(R.id.tv_red_udiancount);
		// The first fill happens during creation, before the first show completes.
		updateTexts();
		endButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				RedbagEndDialog.this.dismiss();
			}
		});
		setCanceledOnTouchOutside(true);//设置点击外部可以取消
		Window window = this.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.mystyleforred);
		// Requires an Activity context to read the display width.
		final Display MyScreen = ((Activity) context)
				.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams properties = window
				.getAttributes();
		properties.width = MyScreen.getWidth();
		window.setAttributes(properties);
	
	}
	
	public void updateTexts(){
		// Each amount is followed by a space and the unit string; a sum of 100 shows as "100 "
		// plus the unit.
		numCountText.setText(result.redPacketSumMoney+" "+context.getResources().getString(R.string.roomgiftsend_txt_u));
		// The count is placed between a prefix string and a suffix string with no spaces added.
		pepNumText.setText(context.getString(R.string.moresettingmywallet_list_item_txt_all)+result.alreadyRobNum+context.getString(R.string.red));
		udianText.setText(result.alreadyRobMoney+" "+context.getResources().getString(R.string.roomgiftsend_txt_u));
		residueText.setText(result.redPacketResidueSumMoney+" "+context.getResources().getString(R.string.roomgiftsend_txt_u));
		
	}
	/**
	 * Does not refresh the views by itself; the new values appear on the next show or updateTexts
	 * call.
	 */
	public void setResult(CrsRedPacketEndRS result) {
		this.result = result;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhibo_redbag_back);
		initViews();
	}
	@Override
	public void show() {
		// super.show creates the dialog on the first call, so the views exist here; on that first
		// show the texts are written twice.
		super.show();
		updateTexts();
	}
}
