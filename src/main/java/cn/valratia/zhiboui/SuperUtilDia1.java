/*
 * Asks for an IP address in a centered dialog with a transparent background. Once the address
 * passes validation, it is sent together with the local user's id and targetId as a SuperUtilRQ,
 * as JSON, through the client from getCrsClient, and the dialog then closes. Empty or malformed
 * input shows a toast and keeps the dialog open.
 */
package cn.valratia.zhiboui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import cn.valratia.crs.req.SuperUtilRQ;
import cn.valratia.manager.AppKernelManager;
import cn.valratia.zhibo.LogicCenter;
import cn.valratia.zhiboutil.RedPacketUtil;

import com.google.gson.Gson;
import cn.valratia.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SuperUtilDia1 extends Dialog implements View.OnClickListener {
	
	private Context context;
	private EditText ipEdit;
	private TextView cancelText, okText;
    private long targetId;
	private Gson gson;
    private Activity activity;
	
	/**
	 * context must be an Activity, because it is cast for the toasts.
	 */
	public SuperUtilDia1(Context context, int style, long targetId) {
		super(context, style);
		this.context = context;
		activity = (Activity)context;
        this.targetId = targetId;
        gson = new Gson();
	}
	
	public void initViews(){
		cancelText = (TextView)findViewById(R.id.tv_cancel_super);
		okText = (TextView)findViewById(R.id.tv_ok_super);
		ipEdit = (EditText)findViewById(R.id.et_ip);
		
		cancelText.setOnClickListener(this);
		okText.setOnClickListener(this);

		Window dialogWindow = this.getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.setWindowAnimations(R.style.mystyle); 	// 添加动画
		this.setCanceledOnTouchOutside(true);
	}

	public boolean isValidIp(String ip) {
		boolean res = true;
		if (ip.length() < 7 || ip.length() > 15 || "".equals(ip)) {
			res = false;
		} else {
			String rexp = "([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}";
			Pattern pat = Pattern.compile(rexp);

			Matcher mat = pat.matcher(ip);
			res = mat.find();
		}
		return res;
	}

	@Override
	public void onClick(View arg0) {
		switch(arg0.getId()){
			case R.id.tv_cancel_super:
				dismiss();//dimiss()方法是隐藏Dialog
				break;

			case R.id.tv_ok_super:
				// The checks run in order, empty input first and then format; only input that
				// passes both is sent.
				if ("".equals(ipEdit.getText().toString())){
					RedPacketUtil.showToast(getContext().getString(R.string.super_util_dia_title),activity);
				}else if (!isValidIp(ipEdit.getText().toString())){
					RedPacketUtil.showToast(getContext().getString(R.string.super_util_dia_ipwrong), activity);
				}else {
					// The arguments are the local user id, the target id, the fixed value 5 and
					// the typed address.
					SuperUtilRQ selectRq = new SuperUtilRQ(AppKernelManager.localUserInfo.getAiUserId(),targetId,5,ipEdit.getText().toString());
					// The request's getMsg value and its Gson JSON go to sendCommonCrsRequest, and
					// the dialog closes right after sending without waiting for a reply.
					LogicCenter.getInstance().getCrsClient().sendCommonCrsRequest(selectRq.getMsg(), gson.toJson(selectRq));
					dismiss();
				}
				break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		//设置透明背景
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setContentView(R.layout.zhibo_super_dia1);
		// Runs after setContentView, since initViews looks the views up by id.
		initViews();
	}
}
