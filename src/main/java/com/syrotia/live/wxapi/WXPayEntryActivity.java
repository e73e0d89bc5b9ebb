/*
 * Receives results handed back by the WeChat SDK: each incoming intent is passed to
 * IWXAPI.handleIntent, which calls onReq or onResp. Payment responses show a toast chosen by the
 * error code. They then notify the part of the app given by CusActLayout.currentOpenTab, either by
 * an in-package broadcast or by opening ZhiboWebActivity. The activity finishes after every
 * response.
 */
package com.syrotia.live.wxapi;

import android.content.Intent;
import android.os.Bundle;

import cn.valratia.activity.custom.ActivityEx;
import cn.valratia.activity.custom.MyApplication;
import cn.valratia.cusactlayout.CusActLayout;
import cn.valratia.zhiboactivity.ZhiboWebActivity;
import cn.valratia.zhiboentity.ZhiboContext;
import cn.valratia.zhiboutil.ZhiboUIUtils;

import cn.valratia.R;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends ActivityEx implements
		IWXAPIEventHandler {

	private IWXAPI api;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		api = WXAPIFactory.createWXAPI(this, ZhiboContext.LOGINFO.WEIXIN_APPID);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent keeps getIntent in step with the intent just handled.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Responses of other types skip all handling and go straight to finish.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {

			Intent intent = null;
			switch (resp.errCode) {
			// Tab 0 broadcasts payType and pay_result. Tab 1 opens ZhiboWebActivity with
			// pay_result. Tab 2 broadcasts payType only. Any other tab gets the toast alone.
			case BaseResp.ErrCode.ERR_OK:
				ZhiboUIUtils.showToast(MyApplication.application.getString(R.string.pay_ok));
				if (CusActLayout.currentOpenTab == 0) {
					intent = new Intent();
					intent.setAction("com.duobao.action");
					intent.putExtra("payType", CusActLayout.currentOpenTab);
					intent.putExtra("pay_result", "success");
					// Limits the broadcast to receivers in this app's package.
					intent.setPackage(getPackageName());
					sendBroadcast(intent);
				} else if (CusActLayout.currentOpenTab == 1) {
					intent = new Intent(this, ZhiboWebActivity.class);
					intent.putExtra("pay_result", "success");
					startActivity(intent);
				}else if(CusActLayout.currentOpenTab == 2){
					intent = new Intent();
					intent.setAction("com.duobao.action");
					intent.putExtra("payType", CusActLayout.currentOpenTab);
					intent.setPackage(getPackageName());
					sendBroadcast(intent);
				}

				break;
			// A cancel is reported like success, with pay_result "cancel", except that tab 2 gets
			// no broadcast.
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				ZhiboUIUtils.showToast(MyApplication.application.getString(R.string.pay_cancle));
				if (CusActLayout.currentOpenTab == 0) {
					intent = new Intent();
					intent.setAction("com.duobao.action");
					intent.putExtra("payType", CusActLayout.currentOpenTab);
					intent.putExtra("pay_result", "cancel");
					intent.setPackage(getPackageName());
					sendBroadcast(intent);
				} else if (CusActLayout.currentOpenTab == 1) {
					intent = new Intent(this, ZhiboWebActivity.class);
					intent.putExtra("pay_result", "cancel");
					startActivity(intent);
				}else if(CusActLayout.currentOpenTab == 2){

				}
				break;
			// Every error code other than OK and user cancel is treated as a failure, with
			// pay_result "fail".
			default:
				ZhiboUIUtils.showToast(MyApplication.application.getString(R.string.pay_lose));
				if (CusActLayout.currentOpenTab == 0) {
					intent = new Intent();
					intent.setAction("com.duobao.action");
					intent.putExtra("payType", CusActLayout.currentOpenTab);
					intent.putExtra("pay_result", "fail");
					intent.setPackage(getPackageName());
					sendBroadcast(intent);
				} else if (CusActLayout.currentOpenTab == 1) {
					intent = new Intent(this, ZhiboWebActivity.class);
					intent.putExtra("pay_result", "fail");
					startActivity(intent);
				}else if(CusActLayout.currentOpenTab == 2){

				}
				break;
			}
		}
		// Runs for every response, whether or not it was a payment result.
		finish();
	}
}
