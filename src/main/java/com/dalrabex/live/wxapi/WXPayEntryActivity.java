/*
 * Handles the result of a WeChat payment. It reacts only to responses of type 5, which the inline
 * comment marks as a pay response. WeixinPay gets the error code, the user sees a toast, and the
 * result goes on according to the static CusActLayout.currentOpenTab. For tab 0 it is broadcast on
 * "com.duobao.action", for tab 1 it is passed to a newly started ZhiboWebActivity, and for tab 2 a
 * broadcast is sent only on success. The activity finishes after every response, whatever its
 * type.
 */
package com.dalrabex.live.wxapi;

import android.content.Intent;
import android.os.Bundle;

import cn.valratia.activity.custom.ActivityEx;
import cn.valratia.activity.custom.MyApplication;
import cn.valratia.cusactlayout.CusActLayout;
import cn.valratia.zhiboactivity.ZhiboWebActivity;
import cn.valratia.zhiboentity.ZhiboContext;
import cn.valratia.zhibopay.WeixinPay;
import cn.valratia.zhiboutil.ZhiboUIUtils;

import cn.valratia.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends ActivityEx implements IWXAPIEventHandler {
	
	private IWXAPI wxApi = null;
		
	@Override
	public void onReq(BaseReq req) {}

	@Override
	public void onResp(BaseResp resp) {
		// 5: pay response
		if(resp.getType() == 5)
		{
			WeixinPay.postMessage(resp.errCode);
	 		// Case order does not matter here: -2 still reaches its own case even though default
	 		// is written above it. So only codes other than 0 and -2 are treated as a failure.
	 		switch (resp.errCode) {
			case 0:
				ZhiboUIUtils.showToast(MyApplication.application.getString(R.string.pay_ok));
				// Tab 0 gets a broadcast carrying both payType and pay_result. Tab 1 instead gets
				// an activity launch that carries pay_result only.
				if(CusActLayout.currentOpenTab == 0)
	    		{
	    			Intent intent = new Intent();
	    			intent.setAction("com.duobao.action");
	    			intent.putExtra("payType", CusActLayout.currentOpenTab);
	    			intent.putExtra("pay_result", "success");
	    			sendBroadcast(intent);
	    		}
	    		else if(CusActLayout.currentOpenTab == 1)
	    		{
	    			Intent intent = new Intent(this,ZhiboWebActivity.class);
	    			intent.putExtra("pay_result", "success");
	    			startActivity(intent);
	    		}
				// A plain if rather than else-if, but the tab has a single value, so at most one
				// of the three branches runs.
				if(CusActLayout.currentOpenTab == 2)
				{
					Intent intent = new Intent();
	    			intent.setAction("com.duobao.action");
	    			intent.putExtra("payType", CusActLayout.currentOpenTab);
	    			// On success for tab 2, only payType is sent, with no pay_result extra.
	    			sendBroadcast(intent);
				}
				break;		
			default:
				ZhiboUIUtils.showToast(MyApplication.application.getString(R.string.pay_lose));
				if(CusActLayout.currentOpenTab == 0)
	    		{
	    			Intent intent = new Intent();
	    			intent.setAction("com.duobao.action");
	    			intent.putExtra("payType", CusActLayout.currentOpenTab);
	    			intent.putExtra("pay_result", "fail");
	    			sendBroadcast(intent);
	    		}
	    		else if(CusActLayout.currentOpenTab == 1)
	    		{
	    			Intent intent = new Intent(this,ZhiboWebActivity.class);
	    			intent.putExtra("pay_result", "fail");
	    			startActivity(intent);
	    		}
				if(CusActLayout.currentOpenTab == 2)
				{
					
				}
				break;
				
			case -2:
				ZhiboUIUtils.showToast(MyApplication.application.getString(R.string.pay_cancle));
				if(CusActLayout.currentOpenTab == 0)
	    		{
	    			Intent intent = new Intent();
	    			intent.setAction("com.duobao.action");
	    			intent.putExtra("payType", CusActLayout.currentOpenTab);
	    			intent.putExtra("pay_result", "cancel");
	    			sendBroadcast(intent);
	    		}
	    		else if(CusActLayout.currentOpenTab == 1)
	    		{
	    			Intent intent = new Intent(this,ZhiboWebActivity.class);
	    			intent.putExtra("pay_result", "cancel");
	    			startActivity(intent);
	    		}
				if(CusActLayout.currentOpenTab == 2)
				{
					
				}
				break;
			}
		}
		
		// Sits outside the type check, so non-payment responses also close this screen straight
		// away.
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		wxApi = WXAPIFactory.createWXAPI(this, ZhiboContext.LOGINFO.WEIXIN_APPID);
		wxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		setIntent(intent);
		// The SDK parses the new intent and calls onResp again on this same activity instance.
		wxApi.handleIntent(intent, this);
	}
}
