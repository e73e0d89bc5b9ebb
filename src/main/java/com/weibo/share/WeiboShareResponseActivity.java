/*
 * Receives Weibo share results, shows a toast that matches the result code and then closes.
 * onCreate creates the share API and passes it the launching intent, and onNewIntent does the same
 * for later intents. The SDK then reports the outcome through onResponse.
 */
package com.weibo.share;

import android.content.Intent;
import android.os.Bundle;

import cn.valratia.activity.custom.ActivityEx;
import cn.valratia.zhiboutil.ZhiboUIUtils;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import cn.valratia.R;

public class WeiboShareResponseActivity extends ActivityEx implements IWeiboHandler.Response
{
	
	private IWeiboShareAPI shareApi = null;
	
	@Override
	public void onResponse(BaseResponse baseResp) {
		// 0: ok, 1: cancelled, 2: failed
		switch (baseResp.errCode) {
		case 0:
			ZhiboUIUtils.showToast(getResources().getString(R.string.share_ok));
			break;
		case 1:
			ZhiboUIUtils.showToast(getResources().getString(R.string.share_cancel));
			break;
		case 2:
			ZhiboUIUtils.showToast(getResources().getString(R.string.share_lose));
			break;
		// Any code other than 0, 1 or 2 shows nothing, but the activity still finishes below.
		default:
			break;
		}
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 创建微博分享接口实例
		shareApi = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");

		shareApi.a();

		// Parses the launching intent and calls back into onResponse on this activity.
		shareApi.handleWeiboResponse(getIntent(), this);	
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent so getIntent matches the response being handled.
		setIntent(intent);
		shareApi.handleWeiboResponse(intent, this);
	}
}
