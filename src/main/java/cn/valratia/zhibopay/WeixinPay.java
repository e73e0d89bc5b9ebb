/*
 * Starts a WeChat payment. beginPay asks the app server for prepay fields, pareseRet copies them
 * into a new instance's data, and toWeiXinPay sends them as a PayReq through the shared IWXAPI.
 * Results are reported separately: postMessage forwards a result code to the Handler saved by the
 * latest beginPay call, and getErrorMsg turns that code into text. The API object, its
 * registration flag and the Handler are static, so every call shares them and they persist across
 * payments.
 */
package cn.valratia.zhibopay;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.valratia.manager.AppKernelManager;
import cn.valratia.zhiboentity.ZhiboContext;
import cn.valratia.zhiboutil.ZhiboUIUtils;

import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class WeixinPay {
    public static final int WEIXIN_PAY_RESULT = 3;
    public static Handler sMainHander;
    private static IWXAPI sWXAPI;
    /**
     * Indexed by the negated result code in getErrorMsg. The last entry covers every code outside
     * the range 0 to -2.
     */
    private static String[] msgError = new String[]{"微信支付成功！","微信支付失败！","微信支付已取消!","微信支付失败!"};
    private static boolean isRegist = false;

    /**
     * Example: -2 gives index 2, the cancel message, and 0 gives the success message. -5 gives
     * index 5 and 1 gives index -1; both fall back to index 3.
     */
    public static String getErrorMsg(int nErrro) {
        int nIex = 0 - nErrro;
        if(nIex<0 || nIex>2){
            nIex = 3;
        }
        return msgError[nIex];
    }

    /**
     * Sends what WEIXIN_PAY_RESULT with the code in arg1. If beginPay has never run, sMainHander
     * is null and the result is dropped.
     */
    public static void postMessage(int nRet) {
        if(sMainHander != null){
            Message msg = new Message();
            msg.what = WEIXIN_PAY_RESULT;
            msg.arg1 = nRet;
            sMainHander.sendMessage(msg);
        }
    }

    public static void beginPay(String money,int nRoomId,final Context context,Handler sHander){
        // Replaces any earlier Handler, so results go only to the most recent caller.
        sMainHander = sHander;
        RequestParams params = new RequestParams();
        params.addBodyParameter("user_id",""+ AppKernelManager.localUserInfo.getAiUserId());
        params.addBodyParameter("pid","161");
        params.addBodyParameter("money", money);
        if(nRoomId>0){
            params.addBodyParameter("hall_id", "" + nRoomId);
        }
        //微信支付
        params.addBodyParameter("pay_type", "wechat");
        params.addBodyParameter("token", AppKernelManager.localUserInfo.getToken());
        params.addBodyParameter("reg_mac", ZhiboContext.getMac());
        ZhiboContext.request(context, "https://api.streamhost.example/paycenter/wechat.html", params,true, new ZhiboContext.ISUrlLisnter() {
            @Override
            public void onSuc(boolean isSuc, String obj, String msg) {
                // When isSuc is false, nothing is shown and no payment starts.
                if (isSuc) {
                    Gson gson = new Gson();
                    // A null here means the response lacked "data" or one of its seven fields, so
                    // the user gets the server-error toast instead of a payment.
                    WeixinPay wxData = (WeixinPay) pareseRet(obj);
                    if (wxData != null) {
                        wxData.toWeiXinPay(context);
                    } else {
                        ZhiboUIUtils.showShortCustomToast(context, "服务器连接异常，支付失败!");
                    }
                }
            }

            @Override
            public void onFailed(String strError) {
                ZhiboUIUtils.showShortCustomToast(context, "连接服务器失败，支付失败!");
            }
        });
    }

    /**
     * Filled only by pareseRet; an instance made any other way has every field null.
     */
    public WexinResult data = new WexinResult();
    static class WexinResult{
        public String appid;
        public String noncestr;
        public String packagevalue;
        public String parenterid;
        public String prepayid;
        public String sign;
        public String tmestamp;
    }

    /**
     * All seven keys must be present; any missing one makes the whole result null rather than
     * partly filled. The "partnerid", "package" and "timestamp" values are stored under
     * differently spelled fields.
     */
    private static WeixinPay pareseRet(String obj) {
        JSONObject jdata = null;
        WeixinPay pay = null;
        try {
            JSONObject jobj = new JSONObject(obj);
            jdata = jobj.getJSONObject("data");
            pay = new WeixinPay();
            pay.data.appid = jdata.getString("appid");
            pay.data.parenterid = jdata.getString("partnerid");
            pay.data.prepayid = jdata.getString("prepayid");
            pay.data.noncestr = jdata.getString("noncestr");
            pay.data.packagevalue = jdata.getString("package");
            pay.data.tmestamp = jdata.getString("timestamp");
            pay.data.sign = jdata.getString("sign");
        } catch (JSONException e) {
            e.printStackTrace();
            pay = null;
        }
        return pay;
    }

    /**
     * Creates and registers the shared API on first use with whichever context arrives first, and
     * later calls reuse it. toWeiXinPay does the same.
     */
    public  static boolean isInstalled(Context context){
        if(sWXAPI == null) {
            sWXAPI = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
            // isRegist limits registration to one time, whichever of the two methods creates the
            // API first.
            if(!isRegist){
                sWXAPI.registerApp("YOUR_WECHAT_APP_ID");
                isRegist = true;
            }
        }
        return sWXAPI.isWXAppInstalled();
    }

    private void toWeiXinPay(Context context) {
        if(sWXAPI == null) {
            sWXAPI = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
            if(!isRegist){
                sWXAPI.registerApp("YOUR_WECHAT_APP_ID");
                isRegist = true;
            }
        }

        // Copies each server field into the request. The method returns no payment result; the
        // class reports outcomes only through postMessage.
        PayReq req = new PayReq();
        req.appId = data.appid;
        req.partnerId = data.parenterid;
        req.prepayId = data.prepayid;
        req.nonceStr = data.noncestr;
        req.timeStamp = data.tmestamp;
        req.packageValue = data.packagevalue;
        req.sign = data.sign;
        sWXAPI.sendReq(req);
    }
}
