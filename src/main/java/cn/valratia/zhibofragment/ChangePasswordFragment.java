/*
 * Screen that resets a password by phone and SMS code, reusing the register layout. onCreateView
 * fills in the phone when a local user exists and wires the code label, the change button and a
 * password watcher. The code label validates the phone, starts a countdown and asks SignInOut for
 * a code. The change button validates the phone, the code and the password length, encrypts the
 * password and posts it. On success it returns through the hosting ZhiboLoginActivity. phone_num
 * is shared state: isInputPhone refreshes it, and both actions read it only after that call.
 */
package cn.valratia.zhibofragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.valratia.R;
import cn.valratia.manager.AppKernelManager;
import cn.valratia.util.UtilSina;
import cn.valratia.zhibo.SignInOut;
import cn.valratia.zhiboactivity.ZhiboLoginActivity;
import cn.valratia.zhiboentity.ZhiboContext;
import cn.valratia.zhiboutil.MyCountTimer;
import cn.valratia.zhiboutil.PhoneUtils;
import cn.valratia.zhiboutil.UtilLog;
import cn.valratia.zhiboutil.ZhiboUIUtils;

import com.lidroid.xutils.http.RequestParams;

public class ChangePasswordFragment extends Fragment
{
    private static final String TAG = "ChangePasswordFragment";
    private TextView            tv_yan;
    private EditText            et_zhibo_phonenum;
    /**
     * 手机号
     */
    private String               phone_num   = "";
    Button btnReg;// 注册按钮
    private boolean bLogin;
    private EditText            etYanZheng;
    private EditText            etPwd;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.zhibo_register_frag, container, false);
        LinearLayout ll_zhibo_phonenum = (LinearLayout) v.findViewById(R.id.ll_zhibo_phonenum);
        tv_yan = (TextView) v.findViewById(R.id.tv_zhibo_r_yan);
        // True whenever AppKernelManager.localUserInfo is non-null; the only effect here is
        // prefilling the phone field.
        bLogin      = AppKernelManager.localUserInfo != null;
        et_zhibo_phonenum = (EditText) v.findViewById(R.id.et_zhibo_phonenum);
        if (bLogin)
        {
            et_zhibo_phonenum.setText(AppKernelManager.localUserInfo.getPhone());
        }
        this.etYanZheng = (EditText)v.findViewById(R.id.et_zhibo_yanzheng);
        tv_yan.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onClickYanZheng();
            }
        });
        this.etPwd = (EditText)v.findViewById(R.id.et_zhibo_r_pass);
        btnReg = (Button) v.findViewById(R.id.btn_zhibo_register);
        // The layout belongs to the register screen, so only the button label is changed here.
        btnReg.setText("更改");
        btnReg.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                onChangePassword(getActivity());
            }
        });
        // Starts in the muted style. Only the watcher restyles the button, and clicks work in
        // either style because onChangePassword checks everything again.
        btnReg.setBackground(getActivity().getResources().getDrawable(R.drawable.zhibo_button_round_bg_null));
        btnReg.setTextColor(0xFF656A72);
        // Attached to the password field only, so typing in the phone field alone does not restyle
        // the button.
        etPwd.addTextChangedListener(textwatch);
        // Looked up in the host activity's views, not in v, so the host layout must contain
        // tv_zhibo_register or this line throws.
        TextView tvTitle = (TextView) getActivity().findViewById(R.id.tv_zhibo_register);
        tvTitle.setVisibility(View.GONE);
        return v;
    }
    /**
     * 判断输入的手机号是否有效
     */
    private boolean isInputPhone()
    {
        // Reads the field into phone_num before checking it. The field is stored even when the
        // check fails and a toast is shown.
        phone_num = et_zhibo_phonenum.getText().toString();
        if (!PhoneUtils.isMobileNumber(phone_num)) {
            ZhiboUIUtils.showShortCustomToast(getContext(), getString(R.string.please_input_correct_phone));
            return false;
        } else {
            return true;
        }
    }
    /**
     * 获取短信验证码
     */
    private void onClickYanZheng()
    {
        if (isInputPhone())
        {
            // Started before the request is sent. Only onFailed cancels it, since the listener
            // handles no success case.
            final MyCountTimer timeCount = new MyCountTimer(tv_yan, 0xFFF30008, 0xFF969696);
            timeCount.start();
            // Created on the click's main thread, so the runnables posted in onFailed run there
            // and may touch tv_yan.
            final Handler handler = new Handler();
            SignInOut.instance().getChangePwdVerifyCode(phone_num, getContext(), new SignInOut.IonGetVeryfyListner()
            {
                @Override
                public void onFailed()
                {
                    // On failure the label first shows "60s", then 500 ms later the timer is
                    // cancelled and the button is reset to its enabled, gray "获取验证码" state.
                    handler.postDelayed(new Runnable()
                    {
                        public void run()
                        {

                            tv_yan.setText("60s");
                            handler.postDelayed(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    timeCount.cancel();
                                    tv_yan.setEnabled(true);
                                    tv_yan.setText("获取验证码");

                                    tv_yan.setTextColor(getResources().getColor(R.color.weak_gray));
                                }
                            }, 500);//延迟500毫秒跑完时间炸
                        }
                    }, 1);
                }
            });
        }
    }

    /**
     * 功能: 更改密码。
     */
    private void onChangePassword(final Context context)
    {
        if (isInputPhone()) {
            String strCheckCode = etYanZheng.getText().toString();
            // Only an empty code is rejected; the content is left for the server to check.
            if (strCheckCode.length() <= 0) {
                ZhiboUIUtils.showShortCustomToast(getContext(), "验证码不能为空");
            } else {
                String strPws = etPwd.getText().toString();
                // Accepts 8 to 16 characters: 7 is rejected, 8 and 16 pass, 17 is rejected.
                if (strPws.length() < 8 || strPws.length() > 16) {
                    ZhiboUIUtils.showShortCustomToast(getContext(), getString(R.string.password_length));
                } else {
                    // The password is encrypted by UtilSina before it goes into the request, and
                    // only the encrypted form is sent.
                    String strPassword = UtilSina.rsaEncryption(strPws);
                    RequestParams params = new RequestParams();
                    params.addBodyParameter("mobile", phone_num);
                    params.addBodyParameter("type", "3");
                    params.addBodyParameter("code", strCheckCode);
                    params.addBodyParameter("password", strPassword);
                    params.addBodyParameter("reg_mac", ZhiboContext.getMac());
                    // The logged copy masks code and password as ***, so only the phone and MAC
                    // show in the log.
                    UtilLog.log("URL_MODIFY_PWD", "https://api.live-service.example/userinfo/editinfo/repass.html" + "?mobile=" + phone_num +
                            "&type=3&code=***&password=***&reg_mac=" + ZhiboContext.getMac());
                    ZhiboContext.request(context, "https://api.live-service.example/userinfo/editinfo/repass.html", params, true, new ZhiboContext.IUrlLisnter() {
                        @Override
                        public void onSuc(boolean isSuc, String obj, String code) {
                            if (isSuc) {
                                ZhiboUIUtils.showShortCustomToast(getContext(), "更改成功");
                                // Assumes the host is ZhiboLoginActivity; any other host throws
                                // ClassCastException here.
                                ZhiboLoginActivity la = (ZhiboLoginActivity) getActivity();
                                la.back();
                            } else {
                                // When the server rejects the change, its message text in obj is
                                // shown to the user as is.
                                ZhiboUIUtils.showShortCustomToast(getContext(), obj);
                                UtilLog.log(TAG, obj);
                            }
                        }

                        @Override
                        public void onFailed(String strError) {
                            // A request failure is only logged, so the user gets no toast.
                            UtilLog.log(TAG, "修改密码失败");
                        }
                    });
                }
            }
        }
    }
    private TextWatcher textwatch = new TextWatcher()
    {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
        }

        @Override
        public void afterTextChanged(Editable s)
        {
            // The phone only has to be non-empty here, not valid. The password needs more than 7
            // characters, so 8 characters with any phone text highlights the button. The
            // non-short-circuit & evaluates both tests.
            boolean b1 = et_zhibo_phonenum.getText().length() > 0;
            boolean b2 = etPwd.getText().length() > 7;
            if (b1 & b2) {
                btnReg.setBackground(getActivity().getResources().getDrawable(R.drawable.zhibo_button_selector));
                btnReg.setTextColor(getActivity().getResources().getColor(R.color.white));
            } else {
                btnReg.setBackground(getActivity().getResources().getDrawable(R.drawable.zhibo_button_round_bg_null));
                btnReg.setTextColor(0xFF656A72);
            }

        }
    };
}
