/*
 * Shows a login form, checks that both fields are filled in, and posts the credentials through
 * ZhiboContext.request. The password is prefixed with the current Unix time in seconds and
 * RSA-encrypted by UtilSina before it is sent. On success the JSON reply is parsed into
 * ShowLoginInfo and its URL-encoded text fields are decoded. That data goes to
 * LogicCenter.InitLoginSuc, and then the main screen opens; on failure a toast separates
 * credential errors from other errors.
 */
package cn.valratia.zhiboactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.valratia.R;
import cn.valratia.activity.custom.ActivityEx;
import cn.valratia.util.Constant;
import cn.valratia.util.UtilSina;
import cn.valratia.zhibo.LogicCenter;
import cn.valratia.zhibo.SignInOut;
import cn.valratia.zhiboentity.ShowLoginInfo;
import cn.valratia.zhiboentity.ZhiboContext;
import cn.valratia.zhiboutil.UtilLog;
import cn.valratia.zhiboutil.ZhiboUIUtils;
import cn.valratia.zhiboutil.statusBar.ImmerseStatusBar;

import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class ZhiboShowActivity extends ActivityEx implements View.OnClickListener{
    private EditText et_username, et_password;
    private Button btn_login;
    private Context _context;
    private String username, pass;
    private ShowLoginInfo info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //透明状态栏
        ImmerseStatusBar.setImmerseStatusBar(this,R.color.title);
        setContentView(R.layout.zhibo_show_log);
        // Must run after setContentView, because findViewById only searches the layout that has
        // already been inflated.
        initView();
    }

    private void initView() {
        // The anonymous request listener uses this field to show its toasts.
        _context = this;
        et_username = (EditText)findViewById(R.id.zhibo_login_edt_username);
        et_password = (EditText)findViewById(R.id.zhibo_login_edt_password);
        btn_login = (Button) findViewById(R.id.zhibo_login_btn_login);
        btn_login.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the login button registers this activity as its listener, so this is the single
        // handled id.
        switch (v.getId()){
            case R.id.zhibo_login_btn_login:
                username = et_username.getText().toString();
                pass = et_password.getText().toString();
                // Each empty check breaks out of the switch, so no request is sent;
                // whitespace-only input still passes.
                if(username.length()==0){
                    ZhiboUIUtils.showShortCustomToast(_context, "请输入账号");
                    break;
                }
                if(pass.length()==0){
                    ZhiboUIUtils.showShortCustomToast(_context,"请输入密码");
                    break;
                }
                // Division binds before concatenation, so milliseconds are first truncated to
                // seconds, e.g. 100 seconds and password "abc" give "100abc".
                String val = System.currentTimeMillis()/1000 +pass;
                String show_val = UtilSina.rsaEncryption(val);
                //请求参数
                RequestParams params  = new RequestParams();
                params.addBodyParameter("user_id",username);
                params.addBodyParameter("pwd",show_val);
                params.addBodyParameter("reg_mac",ZhiboContext.getMac());
                params.addBodyParameter("version", "3.3.802.0");
                // Appending an empty string turns the id into the text form that addBodyParameter
                // takes here.
                params.addBodyParameter("p_id",Constant.PID+"");
                //发送登陆请求
                ZhiboContext.request(_context, "https://api.streamhost.example/userinfo/loginshow/login.html", params, true, new ZhiboContext.IUrlLisnter() {
                    @Override
                    public void onFailed(String strError) {
                        // The raw error goes only to the log; the user sees a generic network
                        // message.
                        ZhiboUIUtils.showShortCustomToast(_context,"登陆出错：请检查您的网络！");
                        UtilLog.log("showlog", strError);
                    }

                    @Override
                    public void onSuc(boolean isSuc, String obj, String code) {
                        if(isSuc){
                            ZhiboUIUtils.showShortCustomToast(_context,"成功");
                            UtilLog.log("login", obj);
                            Gson gson = new Gson();
                            info = gson.fromJson(obj, ShowLoginInfo.class);
                            // The reply must contain data.info; the flag is true only when state
                            // is exactly "1".
                            boolean isBang = "1".equals(info.data.info.state);
                            try {
                                // Fields are decoded in place; if nick_nm has a malformed escape,
                                // the exception skips the decoding of user_intro as well.
                                info.data.info.nick_nm = URLDecoder.decode(info.data.info.nick_nm,"utf8");
                                info.data.info.user_intro = URLDecoder.decode(info.data.info.user_intro,"utf8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }catch (IllegalArgumentException e){
                                // malformed escapes: keep the raw text
                            }

                            //登陆初始化
                            LogicCenter.InitLoginSuc(_context,pass,info,isBang,SignInOut.SIGN_SHOW);
                            // The main screen opens only after the login state is initialised;
                            // this activity is not finished, so it stays on the back stack.
                            Intent intent = new Intent(ZhiboShowActivity.this,ZhiboMainActivity.class);
                            startActivity(intent);
                        }else {
                            // Only these three codes count as bad credentials; any other code,
                            // null included, shows the network message.
                            if ("-280".equals(code) || "-500".equals(code) || "-2".equals(code)) {
                                ZhiboUIUtils.showShortCustomToast(ZhiboShowActivity.this, "用户名或密码错误");
                            }else{
                                ZhiboUIUtils.showShortCustomToast(ZhiboShowActivity.this, "网络异常");
                            }
                        }
                    }
                });
                break;
        }

    }
}
