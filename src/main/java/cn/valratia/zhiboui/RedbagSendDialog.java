/*
 * Collects input for sending a red packet in a centered, full-width dialog and mirrors the typed
 * amount into a count label. While the checked flag is set, the label instead shows 42000 added to
 * the typed value. Clicks on the check image and on the send button go to the RedbagSendListener,
 * which reads the fields through the getters and can set the flag. dismiss clears every field and
 * the flag, so the next showing starts empty.
 */
package cn.valratia.zhiboui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.valratia.R;

public class RedbagSendDialog extends Dialog implements View.OnClickListener {

	private Context context;
	private RedbagSendListener listener;
	
	private EditText userEdit, numEdit;
	private ImageView checkImage;
	private TextView numText;
	private Button sendButton;
	
	private boolean checked = false;
	
	/**
	 * context must be an Activity, because initViews casts it to read the display width.
	 */
	public RedbagSendDialog(Context context, int style, RedbagSendListener listener){
		super(context, style);
		this.context = context;
		this.listener = listener;
	}

	private void initViews(){
		userEdit = (EditText)findViewById(R.id.et_redbag_u);
		numEdit = (EditText)findViewById(R.id.et_redbag_num);
		checkImage = (ImageView)findViewById(R.id.iv_jdy);
		sendButton = (Button)findViewById(R.id.btn_red_send);
		numText = (TextView)findViewById(R.id.tv_red_numcont);
		
		userEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				// For example: checked with "100" typed shows 42100, checked and empty shows
				// 42000, and unchecked with "100" shows 100.
				if (checked) {
					if ("".equals(userEdit.getText().toString())) {
						numText.setText("42000");
					}else {
						// The typed text is parsed as a Long, so the sum is computed only for
						// numeric input.
						numText.setText((42000+Long.valueOf(userEdit.getText().toString()))+"");
					}
					
				}else {
					numText.setText(userEdit.getText().toString());
				}
			}
		});
		
		checkImage.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		
	    this.setCanceledOnTouchOutside(true);
	    Window dialogWindow = this.getWindow();
	    dialogWindow.setGravity(Gravity.CENTER);
	    dialogWindow.setWindowAnimations(R.style.mystyleforred); // 添加动画
	    Display d = ((Activity)context).getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
	    WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
	    p.width = d.getWidth(); 
	    dialogWindow.setAttributes(p);
	}
	
	/**
	 * Changes only the flag; the label is recalculated at the next edit of userEdit, not here.
	 */
	public void setChecked(boolean check){
		this.checked = check;
	}
	
	public boolean isChecked(){
		return checked;
	}
	
	public EditText getUserEdit(){
		return userEdit;
	}
	
	public EditText getNumEdit(){
		return numEdit;
	}
	
	public TextView getNumText(){
		return numText;
	}
	
	@Override
	public void dismiss(){
		super.dismiss();
		// Clearing userEdit fires the watcher, which may set the label to 42000 while the flag is
		// still set. Resetting the label to 0 afterwards and then clearing the flag keeps that
		// value from showing next time.
		userEdit.setText("");
		numEdit.setText("");
		numText.setText("0");
		checked = false;
		checkImage.setBackground(context.getResources().getDrawable(R.drawable.hb_jdyoff));
	}
	
	public ImageView getCheckImage(){
		return checkImage;
	}
	
	@Override
	public void onClick(View arg0) {
		// Both clickable views arrive here, and the listener tells them apart by the view passed
		// in.
		listener.onRedbagClick(arg0);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhibo_redbag_send);
		initViews();
	}
	
	public interface RedbagSendListener{
		void onRedbagClick(View v);
	}
}
