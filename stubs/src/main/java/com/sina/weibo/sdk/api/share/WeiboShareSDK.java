/* Stand-in for the Weibo SDK's WeiboShareSDK (not served by any registry): the API it makes talks to no client app and no network. sendRequest answers at once as the client would, by bringing the sending activity back with the answer in a new intent (onNewIntent), where handleWeiboResponse hands it to the handler. The answer is "cancelled" (errCode 1) unless a test has called setNextErrCode. */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class WeiboShareSDK {

    private static final int ERR_CANCEL = 1;

    private static Integer sNextErrCode;

    /** Test hook: the next sendRequest is answered with this errCode instead of a cancel. */
    public static void setNextErrCode(int errCode) {
        sNextErrCode = errCode;
    }

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new LocalShareAPI();
    }

    private static class LocalShareAPI implements IWeiboShareAPI {

        @Override
        public boolean registerApp() {
            return true;
        }

        @Override
        public boolean a() {
            return registerApp();
        }

        @Override
        public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request) {
            int errCode = sNextErrCode != null ? sNextErrCode : ERR_CANCEL;
            sNextErrCode = null;
            Intent intent = new Intent(activity, activity.getClass());
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("weiboresp_errcode", errCode);
            intent.putExtra("weiboresp_transaction", request.transaction);
            activity.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
            if (intent == null || !intent.hasExtra("weiboresp_errcode")) {
                return false;
            }
            BaseResponse response = new BaseResponse();
            response.errCode = intent.getIntExtra("weiboresp_errcode", ERR_CANCEL);
            response.transaction = intent.getStringExtra("weiboresp_transaction");
            handler.onResponse(response);
            return true;
        }
    }
}
