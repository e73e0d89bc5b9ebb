/*
 * Runs the phone-number login screen: onCreateView inflates the layout and initVars wires the
 * views, two text watchers restyle the login button and move focus, and onClick either toggles
 * password visibility or runs a login. A login checks the network, validates the phone and
 * password, shows mLiveProgressDialog and calls SignInOut.phoneSignIn. Its callback parses the
 * JSON reply into ShowLoginInfo, URL-decodes text fields and hands off to
 * LogicCenter.InitLoginSuc. It then opens either the profile fragment, for phone users with no
 * nickname, or ZhiboMainActivity. onResume pre-fills the phone number from
 * AppKernelManager.localUserInfo.
 */
package cn.valratia.zhibofragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.valratia.R;
import cn.valratia.dao.DaoManager;
import cn.valratia.manager.AppKernelManager;
import cn.valratia.util.UtilNet;
import cn.valratia.util.UtilSoftInput;
import cn.valratia.zhibo.LogicCenter;
import cn.valratia.zhibo.SignInOut;
import cn.valratia.zhiboactivity.ZhiboLoginActivity;
import cn.valratia.zhiboactivity.ZhiboMainActivity;
import cn.valratia.zhiboentity.ShowLoginInfo;
import cn.valratia.zhiboentity.ZhiboContext;
import cn.valratia.zhiboui.LiveProgressDialog;
import cn.valratia.zhiboutil.PhoneUtils;
import cn.valratia.zhiboutil.UtilLog;
import cn.valratia.zhiboutil.ZhiboUIUtils;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ZhiboLogFragment  extends Fragment implements View.OnClickListener{
    private View view;
    private Button btn_log;
    private EditText et_name;
    private EditText et_pass;
    private ImageView iv_kong;
    /**
     * True while the password is shown as plain text; each tap on iv_kong flips it along with the
     * transformation method and icon.
     */
    private boolean isOpen=false;
    private Gson gson;
    private ShowLoginInfo info;
    /**
     * Created lazily in checkNeadSetUserInfo and kept, so repeated logins without a nickname reuse
     * the same fragment instance with new arguments.
     */
    private OnleFragment onleFragment;
    private Context _context;
    /**
     * Set at each login click and read later by the asynchronous callback, so the callback sees
     * whatever value the field holds when the reply arrives.
     */
    private String pass;
    private TextView tv_zhibo_forget;
    private ProgressDialog _dialog;
    private LiveProgressDialog mLiveProgressDialog;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.zhibo_log_frag,container,false);
        _context = getActivity();
        // Built here, before initVars and any click, so onClick and the sign-in callback can show
        // and dismiss it without a null check.
        mLiveProgressDialog = new  LiveProgressDialog(_context);
        initVars();
        return  view;
    }

    private void initVars(){
        btn_log = (Button) view.findViewById(R.id.btn_zhibo_log);
        et_name = (EditText) view.findViewById(R.id.et_zhibo_name);
        et_pass = (EditText) view.findViewById(R.id.et_zhibo_pass);
        iv_kong = (ImageView)view.findViewById(R.id.iv_zhibo_mi_kong);
        tv_zhibo_forget = (TextView)view.findViewById(R.id.tv_zhibo_forget);
        tv_zhibo_forget.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        gson = new Gson();

        // The register link lives in the host activity's layout, not in this fragment's view, so
        // the host must contain that id; it is made visible every time this view is created.
        TextView tv = (TextView) (getActivity().findViewById(R.id.tv_zhibo_register));
        tv.setVisibility(View.VISIBLE);


        //无数据时,按钮变灰
        btn_log.setBackground(getActivity().getResources().getDrawable(R.drawable.zhibo_button_round_bg_null));
        // Opaque ARGB grey, the same value afterTextChanged uses for the disabled look; the button
        // only looks disabled and still receives clicks.
        btn_log.setTextColor(0xff656a72);

        btn_log.setOnClickListener(this);
        iv_kong.setOnClickListener(this);
        view.findViewById(R.id.tv_zhibo_forget).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickForgetPassword();
            }
        });
        // The button style is recomputed only on password edits; nameWatch changes only focus, so
        // editing the name alone leaves the style as it was.
        et_pass.addTextChangedListener(textwatch);
        et_name.addTextChangedListener(nameWatch);
    }

    /**
     * 忘记密码的时候进入修改密码的Fragment
     */
    private void onClickForgetPassword(){
        // The cast requires the host to be ZhiboLoginActivity, whose initFragment swaps in the
        // change-password screen under the given title.
        ZhiboLoginActivity ac = (ZhiboLoginActivity) getActivity();
        ac.initFragment(new ChangePasswordFragment(), "更改密码");
    }

    //监听editText按钮状态
    private TextWatcher textwatch = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Uses non-short-circuit & (both sides are side-effect free). A password of 8
            // characters gives 8 > 7, so the enabled look; 7 characters keeps it grey, matching
            // the 8-character minimum in onClick.
            boolean flag = (et_name.getText().length() > 0) & (et_pass.getText().length() > 7);
            if (flag) {
                btn_log.setBackground(getActivity().getResources().getDrawable(R.drawable.zhibo_button_selector));
                btn_log.setTextColor(getActivity().getResources().getColor(R.color.white));
            } else {
                btn_log.setBackground(getActivity().getResources().getDrawable(R.drawable.zhibo_button_round_bg_null));
                btn_log.setTextColor(0xff656a72);
            }
        }
    };

    private TextWatcher nameWatch = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Fires only when the length is exactly 11, so typing a 12th character does nothing,
            // and deleting back down to 11 moves focus to the password again.
            if(et_name.getText().length()==11) {
                et_pass.requestFocus();
            }
        }
    };

    /**
     * Kept in a field so the sign-in callback can copy the typed number into the parsed login
     * info.
     */
    String phone_num;
    @Override
    public void onClick(View v){
        switch (v.getId()){
            case R.id.iv_zhibo_mi_kong:
                if(isOpen){
                    et_pass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    iv_kong.setBackgroundResource(R.drawable.zhibo_cancel_n);
                    isOpen = false;
                }else{
                    et_pass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    iv_kong.setBackgroundResource(R.drawable.zhibo_cancel_s);
                    isOpen = true;
                }
                break;
            case R.id.btn_zhibo_log:
                // The network check runs before any validation, so with no network the user sees
                // only this toast, even for bad input.
                if (!UtilNet.isNetAvailable(getContext())) {
                    ZhiboUIUtils.showShortCustomToast(getContext(), "亲，没有网了！没法登录了！");
                    return;
                }
                phone_num=et_name.getText().toString();
                pass=et_pass.getText().toString();

                // Checks run in order: phone format, empty password, then length. The accepted
                // length is 8 to 16 inclusive; 5 and 17 characters both get the password_length
                // message.
                if (!PhoneUtils.isMobileNumber(phone_num)) {
                    ZhiboUIUtils.showShortCustomToast(getContext(),getContext().getString(R.string.please_input_correct_phone));
                    return;
                } else if (pass.length()==0) {
                    ZhiboUIUtils.showShortCustomToast(getContext(), getContext().getString(R.string.empty_password));
                    return;
                } else if (pass.length()<8) {
                    ZhiboUIUtils.showShortCustomToast(getContext(), _context.getString(R.string.password_length));
                    return;
                } else if (pass.length()>16) {
                    ZhiboUIUtils.showShortCustomToast(getContext(), _context.getString(R.string.password_length));
                    return;
                }

                // Shown before the request; both onSuc and onFailed dismiss it first, so it closes
                // whatever the outcome.
                ZhiboUIUtils.showDialog(mLiveProgressDialog);
                SignInOut.instance().phoneSignIn(getActivity(),
                        phone_num,
                        pass,
                        new ZhiboContext.IUrlLisnter() {
                            @Override
                            public void onSuc(boolean isSuc, String obj,String code) {
                                ZhiboUIUtils.dismissDialog(mLiveProgressDialog);
                                if (isSuc) {
                                    UtilLog.log("userinfo+Login", obj);
                                    UtilSoftInput.hideInput(getContext());
                                    // Assumes the reply has data.info; the phone number is
                                    // overwritten with the typed one rather than taken from the
                                    // server.
                                    info = gson.fromJson(obj, ShowLoginInfo.class);
                                    info.data.info.phone_num = phone_num;
                                    if(info.data.info.nick_nm.equals("")){
                                    }
                                    // True only for the exact string "1"; a null or any other
                                    // state gives false.
                                    boolean isBang = "1".equals(info.data.info.state)?(true):(false);

                                    // Decoding happens in order, so if nick_nm throws
                                    // IllegalArgumentException (malformed % escape), user_intro is
                                    // left undecoded; that exception is dropped silently, while
                                    // UnsupportedEncodingException is only printed.
                                    try {
                                        // 使用utf8编码
                                        info.data.info.nick_nm = java.net.URLDecoder.decode(info.data.info.nick_nm, "utf8");
                                        info.data.info.user_intro = java.net.URLDecoder.decode(info.data.info.user_intro, "utf8");
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }catch (IllegalArgumentException e){
                                    }

                                    // Runs before the activity check below, so the login result is
                                    // passed on even if the fragment's activity has gone by the
                                    // time the reply arrives.
                                    LogicCenter.InitLoginSuc(_context, pass, info, isBang, SignInOut.SIGN_PHONE);

                                    FragmentActivity  activity = getActivity();
                                    // The reply is asynchronous; getActivity() returns null once
                                    // the fragment is detached, and starting an activity or
                                    // fragment then would fail.
                                    if(activity == null || activity.isFinishing()){
                                        return;
                                    }
                                    // A true result means the profile fragment was already opened,
                                    // so the main activity must not be started as well.
                                    if(checkNeadSetUserInfo()){
                                        return;
                                    }


                                    Intent intent = new Intent(getActivity(), ZhiboMainActivity.class);
                                    startActivity(intent);
                                } else {
                                    UtilLog.log("logInfo", obj);
                                    // Only codes -280 and -500 are reported as wrong credentials;
                                    // every other failure code shows a generic network message.
                                    if("-280".equals(code) || "-500".equals(code)){
                                        ZhiboUIUtils.showShortCustomToast(getContext(),"用户名或密码错误");
                                    }else {
                                        ZhiboUIUtils.showShortCustomToast(getContext(),"网络异常");
                                    }
                                }
                            }

                            @Override
                            public void onFailed(String strError) {
                                UtilLog.log("log", strError);
                                ZhiboUIUtils.dismissDialog(mLiveProgressDialog);
                                ZhiboUIUtils.showShortCustomToast(getContext(),"登陆出错：请检查您的网络！");
                            }
                        }
                );
                break;
        }
    }

    /**
     * Returns true only for a phone sign-in whose stored nickname is blank after trimming. In that
     * case it copies token, user id and password into the bundle, then clears them on
     * localUserInfo and re-saves it. The bundle must be filled first, or OnleFragment would
     * receive empty credentials.
     */
    private boolean checkNeadSetUserInfo(){
        boolean bRet = false;
        //检查用户信息是否完整 手机注册的用户 没设置过用户信息呢
        //1 检查是否为手机用户
        if(AppKernelManager.localUserInfo.getSignType() == SignInOut.SIGN_PHONE){
            //2 判断昵称是否为空
            if(AppKernelManager.localUserInfo.getApszNickName().trim().length()<= 0){
                bRet = true;
                if(null == onleFragment){
                    onleFragment = new OnleFragment();
                }
                Bundle bundle = new Bundle();
                bundle.putString("token",AppKernelManager.localUserInfo.getToken());
                // Appending "" converts the numeric id to the String the bundle key carries.
                bundle.putString("userId",AppKernelManager.localUserInfo.getAiUserId()+"");
                bundle.putString("pass",AppKernelManager.localUserInfo.getPassword());
                //保存默认的信息
                DaoManager.getInstance()._daoUser.delete();
                AppKernelManager.localUserInfo.setToken("");
                AppKernelManager.localUserInfo.setPassword("");
                AppKernelManager.localUserInfo.setBigBitmap(null);
                AppKernelManager.localUserInfo.setSmallBitmap(null);
                AppKernelManager.localUserInfo.setAusPhotoNumber(0);

                DaoManager.getInstance()._daoUser.save(AppKernelManager.localUserInfo);

                onleFragment.setArguments(bundle);
                ZhiboLoginActivity ac = (ZhiboLoginActivity) getActivity();
                ac.initFragment(onleFragment, "个人资料");
                // Toast uses the activity's context from ac, the same object as getActivity().
                ZhiboUIUtils.showShortCustomToast(getActivity(), ac.getString(R.string.neadtoset_nickname));
            }

        }

        return  bRet;
    }


    private String  initDate(){
        // Pattern gives year年month月day日 hour:minute:second with a trailing space; a new formatter
        // is built on each call.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss ");
        Date curDate = new Date(System.currentTimeMillis());
        return formatter.format(curDate);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pre-fills only when the last user signed in by phone and has a stored phone longer than
        // 1 character. setText fires nameWatch, so an 11-character number already moves focus to
        // the password.
        if(AppKernelManager.localUserInfo != null && AppKernelManager.localUserInfo.getSignType() == SignInOut.SIGN_PHONE &&  AppKernelManager.localUserInfo.getPhone() != null && AppKernelManager.localUserInfo.getPhone().length() > 1){
            et_name.setText(AppKernelManager.localUserInfo.getPhone());
            et_pass.requestFocus();

        }else{
            // Otherwise the soft keyboard is shown for the name field so the user can type a
            // number right away.
            UtilSoftInput.showInput(et_name);
            et_name.requestFocus();
        }

    }
}
