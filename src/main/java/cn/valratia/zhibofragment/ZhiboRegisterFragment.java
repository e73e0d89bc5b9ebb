/*
 * Registers a new account with a phone number, an SMS verification code and a password. initVars
 * fills the phone field from the device number, wires the code, register and show-password views,
 * and adds a watcher that restyles the register button. Requesting a code checks the number and
 * starts a countdown on the code label, which is reset if the request fails. Registering checks
 * the inputs, encrypts the password with UtilSina.rsaEncryption and posts the form with the device
 * MAC. On success it passes the token, user id, mobile and entered password to OnleFragment
 * through ZhiboLoginActivity.initFragment.
 */
package cn.valratia.zhibofragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
import cn.valratia.util.UtilSina;
import cn.valratia.zhibo.SignInOut;
import cn.valratia.zhiboactivity.ZhiboLoginActivity;
import cn.valratia.zhiboentity.RegisterInfo;
import cn.valratia.zhiboentity.ZhiboContext;
import cn.valratia.zhiboui.LiveProgressDialog;
import cn.valratia.zhiboutil.AppUtils;
import cn.valratia.zhiboutil.MyCountTimer;
import cn.valratia.zhiboutil.PhoneInfo;
import cn.valratia.zhiboutil.PhoneUtils;
import cn.valratia.zhiboutil.UtilLog;
import cn.valratia.zhiboutil.ZhiboUIUtils;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;

public class ZhiboRegisterFragment extends Fragment implements
        android.view.View.OnClickListener {
	private View view;
	/**
	 * True while the password is shown as clear text; only the iv_kong click flips it.
	 */
	private boolean isOpen = false;
	// 按钮
	private Button btn_register;
	// 文本框
	private TextView tv_yan;
	// 输入框
	private EditText et_phonenum, et_pass, et_yanzheng;
	private ImageView  iv_kong;
	private RegisterInfo regInfo;
	private Gson gson;
	/**
	 * Created once and reused; each successful registration gives it new arguments before it is
	 * shown.
	 */
	private OnleFragment onleFragment;
    private PhoneInfo phoneInfo;
	private LiveProgressDialog   mLiveProgressDialog;
    public void show(String str){
    	ZhiboUIUtils.showShortCustomToast(getActivity(), str);
    }

    private String mac;

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view = inflater
				.inflate(R.layout.zhibo_register_frag, container, false);

        // Shown while the registration request runs and dismissed in both request callbacks.
        mLiveProgressDialog = new LiveProgressDialog(getActivity());
        initVars();
		return view;
	}

	private HttpUtils http;

	// 初始化变量
	private void initVars() {
		http = new HttpUtils();
		// Hides the host activity's title view, so the host layout must contain
		// R.id.tv_zhibo_register.
		TextView tvTittle = (TextView) getActivity().findViewById(
				R.id.tv_zhibo_register);
		tvTittle.setVisibility(View.GONE);
		if(onleFragment == null){
			onleFragment = new OnleFragment();
		}
		gson = new Gson();
		// Read once per view creation and sent as reg_mac.
		mac = ZhiboContext.getMac();
		et_phonenum = (EditText) view.findViewById(R.id.et_zhibo_phonenum);
		et_yanzheng = (EditText) view.findViewById(R.id.et_zhibo_yanzheng);
		et_pass = (EditText) view.findViewById(R.id.et_zhibo_r_pass);
		btn_register = (Button) view.findViewById(R.id.btn_zhibo_register);
		tv_yan = (TextView) view.findViewById(R.id.tv_zhibo_r_yan);
		iv_kong = (ImageView) view.findViewById(R.id.iv_zhibo_mi_kong);

        // The button starts in its inactive style; the text watcher switches it. It stays
        // clickable, and onClick does the real checks.
        btn_register.setBackground(getActivity().getResources().getDrawable(R.drawable.zhibo_button_round_bg_null));
        btn_register.setTextColor(0xff656a72);

        phoneInfo = new PhoneInfo(getActivity());
        String phone_num = phoneInfo.getNativePhoneNumber();
        phoneInfo.getPhoneInfo();
        phoneInfo.getProvidersName();
        // When the device reports a number, PhoneUtils.get11PhoneNum reduces it to 11 digits
        // before it fills the field.
        if(phone_num!=null){
            phone_num = PhoneUtils.get11PhoneNum(phone_num);
            et_phonenum.setText(phone_num);
        }

		tv_yan.setOnClickListener(this);
		btn_register.setOnClickListener(this);
		iv_kong.setOnClickListener(this);
        // The watcher is on the password field only, so typing in the phone field alone does not
        // restyle the button.
        et_pass.addTextChangedListener(textwatch);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_zhibo_mi_kong:
			if (isOpen) {// 如果已经显示了，隐藏密码
				et_pass.setTransformationMethod(PasswordTransformationMethod.getInstance());
				iv_kong.setBackgroundResource(R.drawable.zhibo_cancel_n);
				isOpen = false;
			} else {// 如果隐藏，显示密码
				et_pass.setTransformationMethod(HideReturnsTransformationMethod
						.getInstance());
				iv_kong.setBackgroundResource(R.drawable.zhibo_cancel_s);
				isOpen = true;
			}
			break;
		case R.id.tv_zhibo_r_yan:
            // The field phone_num is overwritten with whatever is currently typed each time.
            phone_num = et_phonenum.getText().toString();
            if(!PhoneUtils.isMobileNumber(phone_num)){
                show(getContext().getString(R.string.please_input_correct_phone));
                return;
            }
            final MyCountTimer timeCount = new MyCountTimer(tv_yan,-851960,-6908266);
            timeCount.start();
            // The Handler is created on the UI thread that runs onClick, so the reset posted from
            // onFailed runs on that thread whatever thread the callback comes from.
            final Handler handler = new Handler();
            SignInOut.instance().getRegVerifyCode(phone_num, getContext(), new SignInOut.IonGetVeryfyListner() {
                @Override
                public void onFailed() {
                    // Posted with a 1 ms delay; it stops the countdown, re-enables the label and
                    // restores its text and gray color.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            timeCount.cancel();
                            tv_yan.setEnabled(true);
                            tv_yan.setText("获取验证码");
                            tv_yan.setTextColor(getResources().getColor(R.color.weak_gray));
                        }
                    },1);

                }
            });



			// Focus moves to the code field right after the request is sent, without waiting for
			// its result.
			et_yanzheng.requestFocus();
			break;
		case R.id.btn_zhibo_register:
            phone_num = et_phonenum.getText().toString();
            if(!PhoneUtils.isMobileNumber(phone_num)){
                show(getContext().getString(R.string.please_input_correct_phone));
                return;
            }
			yanzheng = et_yanzheng.getText().toString();
			pass = et_pass.getText().toString();
			// Checks run in order: phone, code, empty password, then length. A 7-character
			// password gets the password_length message, as does a 17-character one; 8 to 16 pass.
			if (yanzheng.length() == 0) {
                ZhiboUIUtils.showShortCustomToast(getActivity(), "验证码不能为空");
				return;
			}
            if (pass.length() == 0) {
                ZhiboUIUtils.showShortCustomToast(getContext(), getContext().getString(R.string.empty_password));
                return;
            }
            if (pass.length() < 8) {
                show(getActivity().getString(R.string.password_length));
                return;
            }
            if (pass.length() > 16) {
                show(getActivity().getString(R.string.password_length));
                return;
            }
            ZhiboUIUtils.showDialog(mLiveProgressDialog);
            // Only the encrypted form of the password goes into the request body.
            String en_pass = UtilSina.rsaEncryption(pass);

			RequestParams params = new RequestParams();
			params.addBodyParameter("mobile", phone_num);
			params.addBodyParameter("code", yanzheng);
			params.addBodyParameter("password", en_pass);
			params.addBodyParameter("typename", "android");
			params.addBodyParameter("version",
					AppUtils.getVersionName(getActivity()));
			params.addBodyParameter("reg_mac", mac);

            // Built only for the log line below, with the password replaced by asterisks; the
            // request itself uses params.
            String rul_temp = "http://api.live-app.example/userinfo/reg.html?mobile="
                    +phone_num
                    +"&code="+yanzheng
                    +"&password=***"
                    +"&typename="+"android"
                    +"&version="
                    + AppUtils.getVersionName(getActivity())
                    +"&reg_mac="+mac
                    ;

            UtilLog.log("register", rul_temp);


            ZhiboContext.request(getActivity(), "http://api.live-app.example/userinfo/reg.html", params,true,new ZhiboContext.IUrlLisnter(){
                @Override
                public void onSuc(boolean isFess, String nextUrl, String json) {
                    ZhiboUIUtils.dismissDialog(mLiveProgressDialog);
                    // On success the code parses nextUrl, not json, as the RegisterInfo JSON; on
                    // failure nextUrl is shown as the toast text.
                    if (isFess) {
                        UtilLog.log("register", nextUrl);
                        regInfo = gson.fromJson(nextUrl, RegisterInfo.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("token", regInfo.data.token);
                        bundle.putString("userId", regInfo.data.user_id);
                        bundle.putString("mobile", regInfo.data.mobile);
                        // The password passed on is the text as typed, not en_pass.
                        bundle.putString("pass", pass);
                        onleFragment.setArguments(bundle);
                        // The cast needs the host to be a ZhiboLoginActivity.
                        ZhiboLoginActivity ac = (ZhiboLoginActivity) getActivity();
                        ac.initFragment(onleFragment, "个人资料");
                    } else {
                        ZhiboUIUtils.showShortCustomToast(getActivity(), nextUrl);
                    }
                }

                @Override
                public void onFailed(String strError) {
                    // On request failure the dialog is closed and no message is shown.
                    ZhiboUIUtils.dismissDialog(mLiveProgressDialog);
                }
            });
            break;
		default:
			break;
		}

	}

    /**
     * Written in onClick and read in the request callback, so the success handler uses the values
     * from the latest register tap.
     */
    String yanzheng, pass;
    String phone_num;


    private TextWatcher textwatch = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void afterTextChanged(Editable s) {
            // The active style needs a non-empty phone and a password of at least 8 characters; &
            // evaluates both sides. With 7 characters the button stays inactive.
            boolean isBtnCan = (et_phonenum.getText().length() > 0)&(et_pass.getText().length() > 7) ;
            if (isBtnCan) {
                btn_register.setBackground(getActivity().getResources().getDrawable(R.drawable.zhibo_button_selector));
                btn_register.setTextColor(getActivity().getResources().getColor(R.color.white));
            } else {
                btn_register.setBackground(getActivity().getResources().getDrawable(R.drawable.zhibo_button_round_bg_null));
                btn_register.setTextColor(0xff656a72);
            }
        }
    };
}
