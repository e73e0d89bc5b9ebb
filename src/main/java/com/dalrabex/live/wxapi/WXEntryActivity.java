/*
 * Relays WeChat SDK callbacks to the rest of the app as a broadcast limited to this app's package.
 * onCreate and onNewIntent each hand the launching intent to the IWXAPI. The IWXAPI then calls
 * back into onReq or onResp. onResp wraps the response in InfoBaseResp, picks the broadcast action
 * from the response's class, sends it and closes the activity.
 */
package com.dalrabex.live.wxapi;

import android.content.Intent;
import android.os.Bundle;

import cn.valratia.activity.custom.ActivityEx;
import cn.valratia.info.InfoBaseResp;
import cn.valratia.zhiboentity.ZhiboContext;
import cn.valratia.zhiboutil.UtilLog;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends ActivityEx implements IWXAPIEventHandler{

    /**
     * Assigned in onCreate; onNewIntent relies on it already being set.
     */
    private IWXAPI wxApi = null;
	@Override
	public void onReq(BaseReq req) {
		UtilLog.log("WXEntryActivity","zc onReq回调");
	}
	@Override
	public void onResp(BaseResp baseResp) {
		 UtilLog.log("WXEntryActivity","zc onResp调用,errCode:"+baseResp.errCode+"===arg0"+baseResp.getClass());
		 Intent intent =new Intent();
		 InfoBaseResp resp = new InfoBaseResp(baseResp);
	     if(baseResp instanceof SendAuth.Resp){
	    	 intent.setAction("ACTION_WECHAT_AUTH_MESSAGE");
	     }else if(baseResp instanceof SendMessageToWX.Resp){
	    	 intent.setAction("ACTION_WECHAT_SEND_MESSAGE");
	     }
	      // Restricting the broadcast to this package means only receivers inside the app get the
	      // response.
	      intent.setPackage(getPackageName());
	      intent.putExtra("onResp", resp);
	      sendBroadcast(intent, null);
	      UtilLog.log("WXEntryActivity","zc onResp已经发送广播");
		  finish();
		
	}
	
     @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UtilLog.log("WXEntryActivity","WXEntryActivityzc onCreate");
		wxApi = WXAPIFactory.createWXAPI(this, ZhiboContext.LOGINFO.WEIXIN_APPID,false);
		wxApi.handleIntent(this.getIntent(),this);
	}
     
     @Override
    	protected void onNewIntent(Intent intent) {
    		super.onNewIntent(intent);
    		UtilLog.log("WXEntryActivity","WXEntryActivityzc onNewIntent回调");
    		// Replacing the stored intent makes later getIntent calls return this newer callback
    		// intent rather than the one that first launched the activity.
    		setIntent(intent);
    		wxApi.handleIntent(intent,this);
    	}

}
