/*
 * Runs the sign-in screen: WeChat, QQ and Weibo login buttons, plus links to phone login, a show
 * screen and the terms page. Each third-party flow first gets credentials from its SDK: WeChat
 * through a broadcast handed to onResp, QQ through mQQlistner fed from onActivityResult, and Weibo
 * through mAuchListener fed by the SsoHandler. The credentials go to SignInOut, and each sign-in
 * call reports to the shared mLogLisnter, which parses the reply, initialises the session through
 * LogicCenter and opens the main screen. nSignType is set just before each sign-in call so the
 * listener passes on the provider in use.
 */
package cn.valratia.zhiboactivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valratia.R;
import cn.valratia.activity.custom.ActivityManagerEx;
import cn.valratia.activity.custom.FragmentActivityEx;
import cn.valratia.info.InfoBaseResp;
import cn.valratia.util.UtilGameMiner;
import cn.valratia.util.UtilNet;
import cn.valratia.util.UtilWindow;
import cn.valratia.zhibo.LogicCenter;
import cn.valratia.zhibo.SignInOut;
import cn.valratia.zhiboentity.ShowLoginInfo;
import cn.valratia.zhiboentity.ZhiboContext;
import cn.valratia.zhibofragment.FuwutiaokuanFragment;
import cn.valratia.zhiboui.LiveProgressDialog;
import cn.valratia.zhiboutil.UtilLog;
import cn.valratia.zhiboutil.ZhiboUIUtils;

import com.google.gson.Gson;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.connect.common.Constants;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhiboWelcomeActivity extends FragmentActivityEx implements View.OnClickListener {

    private static final String TAG = ZhiboWelcomeActivity.class.getSimpleName();
    private Context _context;
    private IWXAPI wxAPI;
    //QQ 类
    private Tencent mTencent;
    //微博
    private SsoHandler mSsoHandler;
    private AuthInfo mAuthInfo;
	private RelativeLayout qqLog,weiLog,showLog,weiboLog;
    private TextView tv_phone;
	private ImageSwitcher imLog1;
    private TextView tv_tiaokuan;
    private FrameLayout ll;
    private FrameLayout flLog;
    Intent intent;

    //服务条款
    private FuwutiaokuanFragment mFuwutiaokuanFragment;

    private View view;
    private FrameLayout fl_qidong;
    private LiveProgressDialog _dialog;
    private int nSignType = SignInOut.SIGN_PHONE;
    private LiveProgressDialog _dialogAuchor;
    // Registered on the first WeChat tap and kept until the screen is destroyed, so each sign-in
    // broadcast is handled once.
    private BroadcastReceiver mWeixinLoginReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityManagerEx.finish();
        super.onCreate(savedInstanceState);
        UtilWindow.TransPrentTitle(this);
        setContentView(R.layout.zhibo_activity_welcome);
        _context = this; 
        // The WeChat API handle is created once here; onClick uses it both to check that the
        // client is installed and to send the authorization request.
        wxAPI = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        initVars();
        UtilGameMiner.initContext(this);
        //加载主播信息loading
        _dialogAuchor = new LiveProgressDialog(this, getString(R.string.loading_getauchor));
    }
    
    /**
     * Must run after setContentView, since every findViewById here needs the inflated layout; it
     * also builds the Weibo AuthInfo and QQ Tencent instance used later by onClick.
     */
    private void initVars() {
        //微博登陆
        mAuthInfo = new AuthInfo(_context, "YOUR_WEIBO_APP_KEY", "http://sns.whalecloud.com/sina2/callback", null);

        flLog = (FrameLayout) findViewById(R.id.fl_log);
        tv_tiaokuan = (TextView) findViewById(R.id.tv_tiaokuan);
        ll = (FrameLayout)findViewById(R.id.ll);

        weiLog = (RelativeLayout) findViewById(R.id.zhibo_wei_log);
        qqLog = (RelativeLayout) findViewById(R.id.zhibo_qq_log);
        showLog = (RelativeLayout)findViewById(R.id.zhibo_show);
        weiboLog = (RelativeLayout)findViewById(R.id.zhibo_weibo_log);
        tv_phone = (TextView)findViewById(R.id.tv_phone);
        // setFlags replaces the paint's whole flag set with the underline flag instead of adding
        // it to the existing flags.
        tv_phone.getPaint().setFlags(Paint. UNDERLINE_TEXT_FLAG );

        if(mFuwutiaokuanFragment==null){
        	mFuwutiaokuanFragment = new FuwutiaokuanFragment();
        }
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        
        weiLog.setOnClickListener(this);    
        qqLog.setOnClickListener(this);
        showLog.setOnClickListener(this);
        tv_phone.setOnClickListener(this);
        weiboLog.setOnClickListener(this);
        tv_tiaokuan.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Opening an SDK login screen pauses this activity, so the pending-auth spinner shown in
        // onClick is dismissed here once another screen takes the foreground.
        hideAuchorLoading();
    }

    @Override
    protected void onDestroy() {
        // The receiver exists only after a WeChat tap; unregistering one that was never registered
        // would throw IllegalArgumentException, hence the null check.
        if (mWeixinLoginReceiver != null) {
            unregisterReceiver(mWeixinLoginReceiver);
        }
        super.onDestroy();
    }

    /**
     * The early return stops a second WeChat tap from adding a duplicate receiver, which would run
     * onResp twice for one broadcast; the maximum priority puts this receiver first for ordered
     * broadcasts of the action.
     */
    private void reigstWeixinLoginRiciver(){
        if (mWeixinLoginReceiver != null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_WECHAT_AUTH_MESSAGE");
        filter.setPriority(Integer.MAX_VALUE);
        registerReceiver(mWeixinLoginReceiver = new BroadcastReceiver(){
            @Override
            public void onReceive(Context context, Intent intent)
            {
                InfoBaseResp baseResp ;
                // Broadcasts without an "onResp" extra are ignored; when present it must be an
                // InfoBaseResp, or the cast throws.
                if(intent.getSerializableExtra("onResp")!=null) {
                    baseResp = (InfoBaseResp) intent.getSerializableExtra("onResp");
                    onResp(baseResp);
                }
            }
        }, filter);
    }
    /**
     * Continues only for errCode 0 with a non-empty code, so a declined or failed WeChat
     * authorization returns silently. nSignType is set before wechatSign so that mLogLisnter
     * passes SIGN_WEXIN to LogicCenter.
     */
    public  void onResp(InfoBaseResp resp) {
        String code = resp.getCode();
        String state = resp.getState();
        int errCode = resp.getErrCode();
        if (!(errCode == 0 && code != null && !code.equals(""))) {
            return;
        }
        // _dialog is shared by all three flows and created lazily, so it keeps the text of
        // whichever flow created it first.
        if(_dialog==null) {
            _dialog = new LiveProgressDialog(ZhiboWelcomeActivity.this, "登录中，请稍后...");
        }
        _dialog.show();
        nSignType = SignInOut.SIGN_WEXIN;
        //微信登陆
        SignInOut.instance().wechatSign(this,code, SignInOut.SIGN_WEXIN, ZhiboContext.getVersion(this), mLogLisnter);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
          case R.id.zhibo_wei_log:
              // The receiver is registered before sendReq so that a receiver is already in place
              // when the response broadcast arrives.
              if(wxAPI.isWXAppInstalled()){
                  reigstWeixinLoginRiciver();
                  SendAuth.Req req = new SendAuth.Req();
                  req.scope = "snsapi_userinfo";
                  req.state = "wechat_sdk_demo_test";
                  _dialogAuchor.show();
                  wxAPI.sendReq(req);
              }else {
                  ZhiboUIUtils.showShortCustomToast(ZhiboWelcomeActivity.this, "请先下载安装微信客户端");
              }
              break;

            case R.id.zhibo_qq_log:
                _dialogAuchor.show();
                // The QQ result comes back through onActivityResult, which forwards it to
                // mQQlistner.
                mTencent.login(ZhiboWelcomeActivity.this, "get_user_info,get_simple_userinfo", mQQlistner);
                break;

            case R.id.zhibo_weibo_log:
                _dialogAuchor.show();
                // A new SsoHandler is made on each tap and kept in the field because
                // onActivityResult must forward the Weibo result to this same handler.
                mSsoHandler = new SsoHandler(this, mAuthInfo);
                mSsoHandler.authorize(mAuchListener);
                break;


            case R.id.zhibo_show:
                Intent intent = new Intent(this,ZhiboShowActivity.class);
                startActivity(intent);
                break;

            case R.id.tv_phone:
            	this.intent = new Intent(this,ZhiboLoginActivity.class);
                startActivity(this.intent);
                break;

            case R.id.tv_tiaokuan:
                // The terms page starts only when UtilNet reports a connection; otherwise a toast
                // is shown and nothing is started.
                if (UtilNet.isNetAvailable(ZhiboWelcomeActivity.this)) {
                Intent i = new Intent(this, FuwutiaokuanFragment.class);
                startActivity(i);
                } else {
                    ZhiboUIUtils.showShortCustomToast(this, "网络异常，请稍后再试");
                }
                break;
        }
    }

    //登陆监听
    private ZhiboContext.IUrlLisnter mLogLisnter = new ZhiboContext.IUrlLisnter() {
        // Shared result handler for all three providers. On success the reply JSON becomes a
        // ShowLoginInfo and the session is initialised before the main screen opens; on a false
        // isSuc the reply text is shown as a toast. Either way the login spinner is dismissed.
        @Override
        public void onSuc(boolean isSuc, String obj, String code) {
            if (isSuc) {
                Gson gson = new Gson();
                UtilLog.log("login", obj);
                ShowLoginInfo info = gson.fromJson(obj, ShowLoginInfo.class);
                try {
                    // The nickname arrives URL-encoded; for example "a+b%21" decodes to "a b!". A
                    // malformed escape such as a lone "%" throws IllegalArgumentException, which
                    // is caught below.
                    info.data.info.nick_nm = URLDecoder.decode(info.data.info.nick_nm,"utf8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }catch (IllegalArgumentException e){
                    // malformed escapes: keep the raw nickname
                }
                // Calling equals on the literal means a null state gives false instead of
                // throwing; only the exact string "1" gives true.
                boolean isBang = "1".equals(info.data.info.state);

                //登陆初始化
                LogicCenter.InitLoginSuc(_context, "", info, isBang, nSignType);
                Intent intent = new Intent(ZhiboWelcomeActivity.this,ZhiboMainActivity.class);
                startActivity(intent);

            } else {
				//登陆失败
                ZhiboUIUtils.showShortCustomToast(ZhiboWelcomeActivity.this,obj);
            }
            _dialog.dismiss();
        }

        @Override
        public void onFailed(String strError) {
        	// On failure the spinner is dismissed, with no toast.
        	_dialog.dismiss();
        }
    };


    /*** ******************  微博登陆  ******************* ***/
    private WeiboAuthListener mAuchListener = new WeiboAuthListener() {
        // Reads the token, expiry and uid from the SDK bundle; sign-in is attempted only when the
        // token built from them reports a valid session. The uid is passed both as the account id
        // and as the final argument of threadSignIn.
        @Override
        public void onComplete(Bundle values) {
            // 从 Bundle 中解析 Token
            String mWeiboToken = values.getString("access_token");
            String expires_in = values.getString("expires_in");
            String mWeiboUid =values.getString("uid");
            // The "remind_in" value is only logged.
            String unionid = values.getString("remind_in");

            UtilLog.log("weiboLog", expires_in);
            UtilLog.log("weiboLog", mWeiboUid);
            UtilLog.log("weiboLog", unionid);
            Oauth2AccessToken accessToken = new Oauth2AccessToken(mWeiboToken, expires_in);
            if (accessToken.isSessionValid()) {
                nSignType = SignInOut.SIGN_WEIBO;
                SignInOut.instance().threadSignIn(ZhiboWelcomeActivity.this, mWeiboUid, mWeiboToken, SignInOut.SIGN_WEIBO,ZhiboContext.getVersion(ZhiboWelcomeActivity.this),mWeiboUid,mLogLisnter);
                if(_dialog==null) {
                    _dialog = new LiveProgressDialog(ZhiboWelcomeActivity.this, getString(R.string.logging));
                }
                _dialog.show();
            } else {
                String code = values.getString("code", "");
            }
        }
        @Override
        public void onCancel() {
            // Cancelling only logs; no sign-in starts.
            UtilLog.log("weibologin", "Auth cancel");
        }
        @Override
        public void onWeiboException(WeiboException e) {
            // Weibo SDK errors are only logged.
            UtilLog.log("weiboLog", e.getMessage());
            
        }
    };


    /*********************  QQ登录  *************************/
    private IUiListener mQQlistner = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            // The response is cast to JSONObject; sign-in runs only when "ret" is "0". getString
            // throws JSONException for a missing key, which is caught and printed.
            JSONObject jobj = (JSONObject) response;
            if(_dialog==null) {
                _dialog = new LiveProgressDialog(ZhiboWelcomeActivity.this, "登录中,请稍后...");
            }
            _dialog.show();
            if (jobj != null ) {
                try {
                    if(jobj.getString("ret").equals("0")){
                        String accessToken = jobj.getString("access_token");
                        String openId = jobj.getString("openid");
                        nSignType = SignInOut.SIGN_QQ;
                        SignInOut.instance().threadSignIn(ZhiboWelcomeActivity.this,openId,accessToken, SignInOut.SIGN_QQ,ZhiboContext.getVersion(ZhiboWelcomeActivity.this),openId,mLogLisnter);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }

        @Override
        public void onError(UiError uiError) {
            // QQ errors and cancellations both show the same login-failed toast.
            ZhiboUIUtils.showShortCustomToast(ZhiboWelcomeActivity.this,getString(R.string.login_failed));
        }

        @Override
        public void onCancel() {
            ZhiboUIUtils.showShortCustomToast(ZhiboWelcomeActivity.this,getString(R.string.login_failed));
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Requests with QQ's REQUEST_LOGIN code go to Tencent.onActivityResultData, which calls
        // mQQlistner; any other code goes to the Weibo handler, but only if a Weibo tap created
        // one.
        if (requestCode == Constants.REQUEST_LOGIN) {
            Tencent.onActivityResultData(requestCode, resultCode, data, mQQlistner);
        } else if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
    
    /**
     * Safe to call at any time: it dismisses the pending-auth spinner only when it exists and is
     * showing.
     */
    private void hideAuchorLoading(){
        if(_dialogAuchor!=null&&_dialogAuchor.isShowing()){
            _dialogAuchor.dismiss();
        }
    }

}
