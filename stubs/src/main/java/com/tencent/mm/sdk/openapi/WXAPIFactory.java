/* Stand-in for the WeChat SDK's WXAPIFactory (not served by any registry): the API it makes talks to no client app and no network. sendReq answers at once as the client would, by opening the app's own entry activity (the manifest's *.wxapi.WXEntryActivity, or *.wxapi.WXPayEntryActivity for a payment) with the answer in the intent, where handleIntent hands it to the handler. The answer is "cancelled by the user" unless a test has called setNextResp. */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {

    private static BaseResp sNextResp;

    /** Test hook: the next sendReq is answered with this response instead of a cancel. */
    public static void setNextResp(BaseResp resp) {
        sNextResp = resp;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, true);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new LocalWXAPI(context.getApplicationContext());
    }

    private static BaseResp newResp(int type) {
        switch (type) {
        case ConstantsAPI.COMMAND_SENDAUTH:
            return new SendAuth.Resp();
        case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
            return new SendMessageToWX.Resp();
        case ConstantsAPI.COMMAND_PAY_BY_WX:
            return new PayResp();
        default:
            return null;
        }
    }

    private static class LocalWXAPI implements IWXAPI {
        private final Context context;

        LocalWXAPI(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            return true;
        }

        @Override
        public int getWXAppSupportAPI() {
            return 0x21020001;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            String entry = findEntryActivity(req.getType() == ConstantsAPI.COMMAND_PAY_BY_WX
                    ? ".wxapi.WXPayEntryActivity" : ".wxapi.WXEntryActivity");
            BaseResp resp = sNextResp;
            sNextResp = null;
            if (resp == null) {
                resp = newResp(req.getType());
                if (resp == null) {
                    return false;
                }
                resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
                resp.transaction = req.transaction;
                if (req instanceof SendAuth.Req) {
                    ((SendAuth.Resp) resp).state = ((SendAuth.Req) req).state;
                }
            }
            if (entry == null) {
                return false;
            }
            Bundle extras = new Bundle();
            resp.toBundle(extras);
            Intent intent = new Intent();
            intent.setClassName(context.getPackageName(), entry);
            intent.putExtras(extras);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra("wxresp_type")) {
                return false;
            }
            BaseResp resp = newResp(intent.getIntExtra("wxresp_type", 0));
            if (resp == null) {
                return false;
            }
            resp.fromBundle(intent.getExtras());
            handler.onResp(resp);
            return true;
        }

        private String findEntryActivity(String suffix) {
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(
                        context.getPackageName(), PackageManager.GET_ACTIVITIES);
                if (info.activities != null) {
                    for (ActivityInfo activity : info.activities) {
                        if (activity.name.endsWith(suffix)) {
                            return activity.name;
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
