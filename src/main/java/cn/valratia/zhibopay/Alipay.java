/*
 * Runs an Alipay payment in two stages. beginPay asks the app server for an order string, and
 * alipay passes it to the SDK's PayTask on a new thread. dealResult then maps the returned status
 * onto one of three message codes sent to the Handler given in the constructor. That Handler is
 * both the thread dealResult runs on and the receiver of the outcome.
 */
package cn.valratia.zhibopay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import cn.valratia.manager.AppKernelManager;
import cn.valratia.zhiboentity.ZhiboContext;
import cn.valratia.zhiboutil.UtilLog;
import cn.valratia.zhiboutil.ZhiboUIUtils;

import com.alipay.sdk.app.PayTask;
import com.lidroid.xutils.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class Alipay {
    /**
     * Values the caller's Handler receives as msg.what after a payment. They are sent with
     * sendEmptyMessage, so they carry no arguments.
     */
    public static final int MSG_PAY_SUC = 0;
    public static final int MSG_PAY_FAILED = 1;
    public static final int MSG_PAY_OTHER = 2;
    private Activity mContext;
    private Handler mHander;
    public Alipay(Activity context, Handler handler) {
        this.mContext = context;
        this.mHander = handler;
    }

    /**
     * PayTask.pay blocks until the SDK returns, so it runs on its own thread. The result is then
     * posted to mHander, so the toasts and messages happen on that handler's thread.
     */
    private void alipay(String payInfo) {
        final String payParams = payInfo;
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(mContext);
                final String result = alipay.pay(payParams,true);
                UtilLog.log("Alipay",result);
                mHander.post(new Runnable(){
                    @Override
                    public void run() {
                        dealResult(result);
                    }
                });
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Only status "9000" counts as success and shows a success toast. "4001" sends MSG_PAY_OTHER
     * with no toast. Every other status sends MSG_PAY_FAILED; "8000" shows a toast saying the
     * result is being confirmed, and the rest show a failure toast.
     */
    private void dealResult(String strinfo){
        PayResult payResult = new PayResult(strinfo);
        payResult.getResult();
        String resultStatus = payResult.getResultStatus();
        if (TextUtils.equals(resultStatus, "9000")) {
            ZhiboUIUtils.showShortCustomToast(mContext,"支付成功");
            mHander.sendEmptyMessage(MSG_PAY_SUC);
        } else if(TextUtils.equals(resultStatus,"4001") ){
            mHander.sendEmptyMessage(MSG_PAY_OTHER);
        }else{
            mHander.sendEmptyMessage(MSG_PAY_FAILED);
            if (TextUtils.equals(resultStatus, "8000")) {
                ZhiboUIUtils.showShortCustomToast(mContext,"支付结果确认中");
            }else {
                ZhiboUIUtils.showShortCustomToast(mContext,"支付失败");
            }
        }
    }

    /**
     * The mContext parameter hides the field and is used only for the server request; PayTask
     * later uses the Activity from the constructor. pid is fixed at "161", and hall_id is sent
     * only for positive room ids.
     */
    public void beginPay(Context mContext, final String nPoint, final int nRoomId){
        RequestParams params = new RequestParams();
        params.addBodyParameter("user_id",""+ AppKernelManager.localUserInfo.getAiUserId());
        params.addBodyParameter("pid","161");
        params.addBodyParameter("point",nPoint);
        params.addBodyParameter("paytype","zfb");
        if(nRoomId>0){
            params.addBodyParameter("hall_id", "" + nRoomId);
        }
        params.addBodyParameter("token", AppKernelManager.localUserInfo.getToken());
        params.addBodyParameter("reg_mac", ZhiboContext.getMac());
        // The token is masked in the log line.
        UtilLog.log("Alipay","https://api.streamhost.example/paycenter/alipay.html?user_id="+String.valueOf(AppKernelManager.localUserInfo.getAiUserId())+
                "&token=***"+
                "&reg_mac="+ ZhiboContext.getMac()+
                "&hall_id=" + nRoomId+
                "&paytype=zfb"+
                "&point=" + nPoint+
                "&pid=161");
        ZhiboContext.request(mContext, "https://api.streamhost.example/paycenter/alipay.html", params,true, new ZhiboContext.IUrlLisnter(){
            @Override
            public void onSuc(boolean isSuc,String obj,String msg){
                if(isSuc){
                    String strPayInfo = null;
                    try {
                        // The order string is the "data" field of the response body. If it is
                        // missing, the JSONException is caught and logged, and no payment starts.
                        strPayInfo = new JSONObject(obj).getString("data");
                        alipay(strPayInfo);
                    } catch (JSONException e) {
                        UtilLog.log("Alipay",obj);
                        e.printStackTrace();
                    }
                }else{
                    // When the server reports failure, or the request fails below, the event is
                    // only logged and the Handler receives no message.
                    UtilLog.log("Alipay",obj);
                }
            }

            @Override
            public void onFailed(String strError){
                UtilLog.log("Alipay",strError);
            }
        });

    }

}
