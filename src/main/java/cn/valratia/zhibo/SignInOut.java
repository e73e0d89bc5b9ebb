/*
 * Builds the form parameters for each login and verification-code request and hands them to
 * ZhiboContext.request, which posts them and reports back through the caller's IUrlLisnter. Phone
 * login, third-party login and automatic re-login each post one request. The WeChat path first
 * trades an authorization code for a token with the WeChat OAuth service, then feeds the token,
 * openid and unionid into threadSignIn. All callers share one eagerly created instance, whose
 * mSignType holds the type of the latest phone or third-party sign-in. The four verification-code
 * helpers differ only in the type string they pass to getVerifyCode.
 */
package cn.valratia.zhibo;

import android.content.Context;

import cn.valratia.manager.AppKernelManager;
import cn.valratia.util.Constant;
import cn.valratia.util.UtilSina;
import cn.valratia.zhiboentity.ZhiboContext;
import cn.valratia.zhiboutil.UtilLog;
import cn.valratia.zhiboutil.ZhiboUIUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class SignInOut {

    public static final String TAG = "SignInOut";


    /**
     * 注册登录验证码类型
     */
    public static final String VERIFY_REG = "1";
    /**
     * Sent unchanged as the "type" body parameter; like VERIFY_REG, the change-password type is
     * requested without a user_id.
     */
    public static final String VERIFY_CHANGEPASSWORD = "3";
    public static final String VERIFY_WITHDRAW = "4";
    /**
     * 实名认证验证码类型
     */
    public static final String VERIFY_REALNAME_IDENTIFY = "5";
    /**
     * Sign-in types double as indexes into strType, so SIGN_WEXIN (2) sends logintype "wechat",
     * SIGN_QQ (3) "qq" and SIGN_WEIBO (4) "weibo".
     */
    public static final int SIGN_PHONE = 0;
    public static final int SIGN_SHOW = 1;
    public static final int SIGN_WEXIN = 2;
    public static final int SIGN_QQ = 3;
    public static final int SIGN_WEIBO = 4;

    /**
     * Indexed by the sign-in type in threadSignIn; a type outside 0..4 throws
     * ArrayIndexOutOfBoundsException there, and SIGN_PHONE maps to an empty string.
     */
    public static final String strType[] = {"", "show", "wechat", "qq", "weibo"};

    /**
     * Created when the class loads, so instance() never returns null and every caller shares the
     * same mSignType.
     */
    private static SignInOut sInOut = new SignInOut();

    public static SignInOut instance() {
        return sInOut;
    }

    /**
     * Set by phoneSignIn and threadSignIn; threadSignIn reads it right after setting it to choose
     * keyid and logintype.
     */
    private int mSignType = SIGN_PHONE;
    //手机号登录
    public void phoneSignIn(Context context, String strMobile, String pwd, final ZhiboContext.IUrlLisnter iLinster) {
        mSignType = SIGN_PHONE;

        // The password goes into the request body only in the RSA-encrypted form returned by
        // UtilSina.rsaEncryption.
        final String password = UtilSina.rsaEncryption(pwd);
        //登录参数
        RequestParams params = new RequestParams();
        params.addBodyParameter("mobile", strMobile);
        params.addBodyParameter("pwd", password);
        params.addBodyParameter("phoneway", "android");
        params.addBodyParameter("reg_mac", ZhiboContext.getMac());
        params.addBodyParameter("version", "3.3.802.0");
        params.addBodyParameter("p_id", Constant.PID + "");

        // The logged URL shows the password as *** so neither the plain nor the encrypted value is
        // written to the log.
        UtilLog.log(TAG, "https://api.liveshow.example/userinfo/loginphone/login.html" + "?mobile=" + strMobile + "&pwd=***" + "&phoneway=android&reg_mac=" + ZhiboContext.getMac());
        // The caller's listener is passed straight through, so all success and failure handling is
        // the caller's.
        ZhiboContext.request(context, "https://api.liveshow.example/userinfo/loginphone/login.html", params, true, iLinster);
    }


    //第三方登录（微信、QQ、微博）
    public void threadSignIn(Context context, String openId, String token, int nSignType, String strVir, String Unionid, ZhiboContext.IUrlLisnter iLinster) {
        this.mSignType = nSignType;
        //登录参数
        RequestParams params = new RequestParams();
        params.addBodyParameter("open_id", openId);
        params.addBodyParameter("thrtokey", token);
        params.addBodyParameter("version", strVir);
        params.addBodyParameter("phonetype", "android");
        // QQ logins carry their own keyid; every other third-party type sends "1".
        params.addBodyParameter("keyid", mSignType == SIGN_QQ ? "YOUR_QQ_APP_ID" : "1");
        params.addBodyParameter("logintype", strType[mSignType]);
        params.addBodyParameter("reg_mac", ZhiboContext.getMac());
        // phoneSignIn and relogin send Constant.PID, while this request sends a fixed p_id.
        params.addBodyParameter("p_id", "161");
        params.addBodyParameter("unionid", Unionid);

        ZhiboContext.request(context, "https://api.liveshow.example/userinfo/loginthr/login.html", params, true, iLinster);
    }

    //微信授权后登录
    public void wechatSign(final Context context, String strCode, final int nSignType, final String strVir, final ZhiboContext.IUrlLisnter iLinster) {
        // Two-step flow: this GET swaps the authorization code for access_token, openid and
        // unionid, and only after it succeeds does threadSignIn post the platform login.
        HttpUtils http = new HttpUtils();
        String getTokenUrl =
                "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + "YOUR_WECHAT_APP_ID"
                        + "&secret=" + "YOUR_WECHAT_APP_SECRET"
                        + "&code=" + strCode
                        + "&grant_type=authorization_code";

        http.send(HttpRequest.HttpMethod.GET, getTokenUrl,
                null,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Transport failures reach the caller through onFailed, with the message,
                        // exception code and localized message joined by spaces.
                        if (iLinster != null) {
                            iLinster.onFailed(msg.toString() + " " + error.getExceptionCode() + " " + error.getLocalizedMessage());
                        }
                    }


                    @Override
                    public void onSuccess(ResponseInfo<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.result);
                            // getString throws JSONException when a key is missing, for example
                            // when the reply is an error object with no token. The catch below
                            // only logs, so iLinster gets no callback in that case.
                            String access_token = jsonObject.getString("access_token");
                            String openid = jsonObject.getString("openid");
                            String union = jsonObject.getString("unionid");
                            // nSignType and strVir pass through unchanged, so the caller decides
                            // which login type is recorded and sent.
                            threadSignIn(context, openid, access_token, nSignType, strVir, union, iLinster);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            e.printStackTrace();
                            UtilLog.log(TAG, "getToken解析微信返回异常：" + e.getMessage());

                        }
                    }
                }
        );

    }

    //自动登录
    public void relogin(Context context, long nUserId, String strToken, final ZhiboContext.IUrlLisnter iUrlLisnter) {
        //登录参数
        RequestParams param = new RequestParams();
        // Re-login proves identity with the stored user id and token instead of a password; the id
        // is sent as its decimal string.
        param.addBodyParameter("user_id", nUserId + "");
        param.addBodyParameter("reg_mac", ZhiboContext.getMac());
        param.addBodyParameter("token", strToken);
        param.addBodyParameter("version", "3.3.802.0");
        param.addBodyParameter("p_id",  Constant.PID + "");


        ZhiboContext.request(context, "https://api.liveshow.example/userinfo/loginauto/auto.html", param, true, iUrlLisnter);

    }

    //注册登录获取验证码，传入1
    public void getRegVerifyCode(String phone_num, Context context, IonGetVeryfyListner ilistner)
    {
        getVerifyCode(phone_num, VERIFY_REG, context, ilistner);
    }

    //修改密码时获取验证码，传入3
    public void getChangePwdVerifyCode(String phone_num, Context context, IonGetVeryfyListner ilistner)
    {
        getVerifyCode(phone_num, VERIFY_CHANGEPASSWORD, context, ilistner);
    }

    //提现验证码传入4
    public void getWithDrawVerifyCode(String phone_num, Context context, IonGetVeryfyListner ilistner)
    {
        getVerifyCode(phone_num, VERIFY_WITHDRAW, context, ilistner);
    }

    //实名认证验证码,传入5
    public void getRealNameVerifyCode(String phone_num, Context context, IonGetVeryfyListner ilistner)
    {
        getVerifyCode(phone_num, VERIFY_REALNAME_IDENTIFY, context, ilistner);
    }

    /**
     * 获取验证码
     * @param phone_num
     * @param type  类型    1注册登录  3修改密码  4提现  5实名认证
     */
    public void getVerifyCode(final String phone_num, String type, final Context context, final IonGetVeryfyListner ilistner){
        RequestParams params = new RequestParams();
        params.addBodyParameter("mobile", phone_num);
        params.addBodyParameter("type", type);
        // Registration and change-password codes are requested by phone number alone. Every other
        // type, such as "4" from getWithDrawVerifyCode, also sends the locally logged-in user's
        // id, so those types need AppKernelManager.localUserInfo to be set.
        if(type.equals(VERIFY_REG) || type.equals(VERIFY_CHANGEPASSWORD))
        {
            UtilLog.log("URL_YANZHENG","https://api.liveshow.example/userinfo/identityphone.html"+"?mobile="+phone_num+"&type="+type);
        }
        else {
            params.addBodyParameter("user_id", AppKernelManager.localUserInfo.getAiUserId()+"");
            UtilLog.log("URL_YANZHENG","https://api.liveshow.example/userinfo/identityphone.html"+"?mobile="+phone_num+"&type="+type+"&user_id="+AppKernelManager.localUserInfo.getAiUserId());
        }

        ZhiboContext.request(context, "https://api.liveshow.example/userinfo/identityphone.html", params, true, new ZhiboContext.IUrlLisnter() {
            @Override
            public void onSuc(boolean isSuc,String obj, String code) {
                // Only a server-side rejection is acted on: obj is shown as a toast and
                // ilistner.onFailed is called. A successful send triggers no callback, because the
                // listener has only a failure method.
                if(!isSuc){
                    ZhiboUIUtils.showShortCustomToast(context,obj);
                    UtilLog.log(TAG,obj);
                    if(ilistner != null)
                    {
                        ilistner.onFailed();
                    }


                }
            }

            @Override
            public void onFailed(String strError) {
                // On a network failure no toast is shown; the error is logged and ilistner is
                // notified.
                UtilLog.log(TAG,  "获取验证码失败");
                if(ilistner != null)
                {
                    ilistner.onFailed();
                }
            }
        });
    }

    public interface IonGetVeryfyListner
    {
        public void onFailed();
    }

}
