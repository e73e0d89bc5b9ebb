/*
 * Shows a form for binding a withdrawal account (real name, account number, ID card, phone and SMS
 * code) and submits it to the pay center. When the arguments carry bind=true, the screen first
 * fetches the saved binding and fills the form through initData, switching the button to edit
 * mode. onClick routes three views: the code button requests an SMS code and runs a countdown on
 * itself, the terms link pushes the terms fragment, and the submit button validates the fields
 * before bangDingZhang posts them. All field values are read from the EditTexts only at the moment
 * of a click.
 */
package cn.valratia.zhibofragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valratia.R;
import cn.valratia.manager.AppKernelManager;
import cn.valratia.zhibo.SignInOut;
import cn.valratia.zhiboactivity.ZhiboMoneyActivity;
import cn.valratia.zhiboentity.TiUserInfo;
import cn.valratia.zhiboentity.YanZheng;
import cn.valratia.zhiboentity.ZhiboContext;
import cn.valratia.zhiboui.LiveProgressDialog;
import cn.valratia.zhiboutil.MyCountTimer;
import cn.valratia.zhiboutil.PhoneInfo;
import cn.valratia.zhiboutil.PhoneUtils;
import cn.valratia.zhiboutil.UtilLog;
import cn.valratia.zhiboutil.ZhiboUIUtils;

import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;

/**
 * Must be hosted by ZhiboMoneyActivity: the terms link and a successful submit both cast
 * getActivity() to it, and initVars writes into that activity's title views.
 */
public class ZhiboBangZhangFragment extends Fragment implements View.OnClickListener{
    private static final String TAG = "ZhiboBangZhangFragment";
    /**
     * Root of the inflated layout; initVars looks up every child view through it, so it must be
     * set before initVars runs.
     */
    private View view;
    private Button btn_bang;
    private String name;
    private String zhanghu;
    private String caid;
    private String phoneNum;
    private String yan;
    /**
     * Last parsed binding response from getBindInfo; stays null when no fetch was made or parsing
     * threw.
     */
    private TiUserInfo userInfo;
    private LiveProgressDialog dia;
    private TextView tv_yanz;
    private TextView tv_tixian;
    private EditText ed_yan;
    private Gson gson;
    private PhoneInfo phoneInfo;
    private RelativeLayout rl_veryfycode;
    private YanZheng info;
    /**
     * Created once per fragment instance and reused, so repeated taps on the terms link push the
     * same fragment object.
     */
    private TixianTiaoKuanFragment mTixianTiaoKuanFragment;
    /**
     * Defaults to false, so a missing argument bundle or missing "bind" key skips the initial
     * fetch.
     */
    private boolean isBind;
    private EditText tv_name;
    private EditText tv_zhang;
    private EditText tv_caid;
    private EditText tv_phone;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views must exist before initVars, which both finds the children and may start the
        // network fetch that writes to them.
        view = inflater.inflate(R.layout.zhibo_bang_frag, container, false);
        if (mTixianTiaoKuanFragment==null){
            mTixianTiaoKuanFragment = new TixianTiaoKuanFragment();
        }
        initVars();
        return view;
    }

    /**
     * Sets the host activity's title text and hides its title image, so these views belong to the
     * activity layout, not to this fragment's.
     */
    private void initVars() {
        dia = new LiveProgressDialog(getActivity());
        gson = new Gson();
        ((TextView)getActivity().findViewById(R.id.tv_zhibo_money_title)).setText("提现账户");
        ((ImageView)getActivity().findViewById(R.id.iv_zhibo_ji_title)).setVisibility(View.GONE);
        tv_yanz = (TextView) view.findViewById(R.id.tv_yanz);
        tv_tixian = (TextView) view.findViewById(R.id.tv_tixian);
        ed_yan = (EditText) view.findViewById(R.id.ed_zhibo_yan);
        tv_name = (EditText) view.findViewById(R.id.tv_bang_name);
        tv_zhang = (EditText) view.findViewById(R.id.tv_bang_zhang);
        tv_caid = (EditText) view.findViewById(R.id.tv_bang_caid);
        tv_phone = (EditText) view.findViewById(R.id.tv_bang_phone);
        btn_bang = (Button) view.findViewById(R.id.btn_bang);
        rl_veryfycode = (RelativeLayout) view.findViewById(R.id.rl_veryfycode);
        btn_bang.setOnClickListener(this);
        tv_tixian.setOnClickListener(this);
        tv_yanz.setOnClickListener(this);

        // Pre-fills the phone from the logged-in user; initData may later replace it with the
        // bound mobile number.
        String Phone = AppKernelManager.localUserInfo.getPhone();
        tv_phone.setText(Phone);
        Bundle data = getArguments();
        if (data!=null){
            isBind = data.getBoolean("bind");
        }
        if(isBind){
            getBindInfo(getActivity());
        }
    }

    /**
     * Puts the form into edit mode for an existing binding: fields are filled from the response
     * and the phone field is disabled whatever the response holds.
     */
    public void initData(TiUserInfo userInfo){
        tv_name.setText(userInfo.data.info.user_name);
        tv_zhang.setText(userInfo.data.info.alipay_num);
        tv_caid.setText(userInfo.data.info.idcard);
        btn_bang.setText("修改");
        tv_phone.setEnabled(false);
        // The stored mobile overrides the prefilled phone only when it is non-blank after trimming
        // and the local user is marked as bound; otherwise the locally known phone stays visible.
        if(!TextUtils.isEmpty(userInfo.data.info.user_mobile.trim())&&AppKernelManager.localUserInfo.isBang()){
            tv_phone.setText(userInfo.data.info.user_mobile.trim());
            tv_phone.setInputType(InputType.TYPE_NULL);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_yanz:
                // Trimmed here, but the submit branch re-reads the field untrimmed and trims only
                // when building the request.
                phoneNum = tv_phone.getText().toString().trim();
                if (!PhoneUtils.isMobileNumber(phoneNum)) {
                    ZhiboUIUtils.showShortCustomToast(getActivity(), getContext().getString(R.string.please_input_correct_phone));
                    return;
                }

                // Starting the countdown before the request means the button is already counting
                // down while the request is in flight; only a failure callback resets it.
                final MyCountTimer timeCount = new MyCountTimer(tv_yanz,
                        -851960,
                        -6908266);
                timeCount.start();
                // Created inside the click handler, so it is bound to the main thread's looper and
                // the reset runnable touches views on that thread.
                final Handler handler = new Handler();
                //发送请求验证码
                SignInOut.instance().getWithDrawVerifyCode(phoneNum, getContext(), new SignInOut.IonGetVeryfyListner() {

                    @Override
                    public void onFailed() {
                        // Reset is posted with a 1 ms delay, giving the button back its label,
                        // enabled state and gray color after the timer is cancelled.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                timeCount.cancel();
                                tv_yanz.setEnabled(true);
                                tv_yanz.setText("获取验证码");
                                tv_yanz.setTextColor(getResources().getColor(R.color.weak_gray));
                            }
                        },1);
                    }
                });
                break;
            case R.id.tv_tixian:
                ZhiboMoneyActivity ac = (ZhiboMoneyActivity)getActivity();
                // Adds the terms fragment under the tag "tixiantiaokuan" and keeps this screen on
                // the back stack, so Back returns here.
                ac.initFragmentAddback(mTixianTiaoKuanFragment,"tixiantiaokuan");
                break;
            // Values are captured into fields so bangDingZhang can read them; checks run in form
            // order and the first empty field shows its toast and stops.
            case R.id.btn_bang:
                name = tv_name.getText().toString();
                zhanghu = tv_zhang.getText().toString();
                caid = tv_caid.getText().toString();
                phoneNum = tv_phone.getText().toString();
                yan = ed_yan.getText().toString();
                // Only a zero length is rejected, so whitespace-only input passes: a name of "  "
                // passes here and is sent as "" after the trim in bangDingZhang.
                if(name.length() == 0){
                    ZhiboUIUtils.showShortCustomToast(getActivity(), "请输入您的真实姓名");
                    return;
                }
                if(zhanghu.length() == 0){
                    ZhiboUIUtils.showShortCustomToast(getActivity(), "请输入您的账号信息");
                    return;
                }
                if(caid.length() == 0){
                    ZhiboUIUtils.showShortCustomToast(getActivity(), "请输入您的身份证号");
                    return;
                }
                if(phoneNum.length() == 0){
                    ZhiboUIUtils.showShortCustomToast(getActivity(), "请输入您的手机号码");
                    return;
                }
                if(yan.length() == 0){
                    ZhiboUIUtils.showShortCustomToast(getActivity(), "请输入您的验证信息");
                    return;
                }else{
                    bangDingZhang(getActivity());
                }
                break;
            default:
                break;
        }
    }
    //绑定提现账户
    private void bangDingZhang(Context context){
        // Sends the identity triple (user id, token, MAC) plus the trimmed form values as a POST
        // body.
        RequestParams params = new RequestParams();
        params.addBodyParameter("user_id", String.valueOf(AppKernelManager.localUserInfo.getAiUserId()));
        params.addBodyParameter("token", AppKernelManager.localUserInfo.getToken());
        params.addBodyParameter("reg_mac", ZhiboContext.getMac());
        params.addBodyParameter("user_name", name.trim());
        params.addBodyParameter("user_mobile", phoneNum.trim());
        params.addBodyParameter("alipay_num", zhanghu.trim());
        params.addBodyParameter("vcode", yan.trim());
        params.addBodyParameter("idcard", caid.trim());
        // Logs the call as a query string with the sensitive values replaced by asterisks; only
        // the user id and MAC appear in clear.
        UtilLog.log("bangding","https://api.streamhost.example/paycenter/withdrawuser/commit.html?user_id=" + String.valueOf(AppKernelManager.localUserInfo.getAiUserId()) + "&token=***" + "&reg_mac=" + ZhiboContext.getMac() +"&"+"user_name=***"+"&user_mobile=***"+"&alipay_num=***"+"&vcode=***"+"&idcard=***");
        ZhiboContext.request(context,"https://api.streamhost.example/paycenter/withdrawuser/commit.html",params,true,new ZhiboContext.IUrlLisnter() {
            @Override
            public void onSuc(boolean isSuc, String obj, String code) {
                if(isSuc){
                    ZhiboUIUtils.showShortCustomToast(getActivity(), "绑定成功！");
                    UtilLog.log("bangding",obj);
                    // On success the fragment pops itself off the back stack immediately,
                    // returning to the previous screen.
                    ZhiboMoneyActivity ac = (ZhiboMoneyActivity)getActivity();
                    ac.getSupportFragmentManager().popBackStackImmediate();
                }else{
                    // A rejected submit keeps the form open and appends the server's message to
                    // the toast, so the user can correct fields and retry.
                    ZhiboUIUtils.showShortCustomToast(getActivity(), "绑定失败！" + obj);
                    UtilLog.log("bangding",obj);
                }
            }

            @Override
            public void onFailed(String strError) {
                // A transport failure is only logged; the user sees no toast and the form stays as
                // it was.
                UtilLog.log("bangding",strError);
            }
        });
    }
    //获取绑定账号相关信息
    public void getBindInfo(Context context) {
        // The progress dialog is shown before the request and dismissed on every outcome: success,
        // rejection, parse failure and transport failure.
        dia.show();
        RequestParams jsonParams = new RequestParams();
        jsonParams.addBodyParameter("user_id", String.valueOf(AppKernelManager.localUserInfo.getAiUserId()));
        jsonParams.addBodyParameter("token", AppKernelManager.localUserInfo.getToken());
        jsonParams.addBodyParameter("reg_mac", ZhiboContext.getMac());
        UtilLog.log("URL_USER_SHOW","https://api.streamhost.example/paycenter/withdrawuser/index.html?user_id=" + String.valueOf(AppKernelManager.localUserInfo.getAiUserId()) + "&token=***" + "&reg_mac=" + ZhiboContext.getMac());
        ZhiboContext.request(context,"https://api.streamhost.example/paycenter/withdrawuser/index.html",jsonParams,true,new ZhiboContext.IUrlLisnter() {
            @Override
            public void onSuc(boolean isSuc, String obj, String code) {
                if(isSuc) {
                    Gson gson = new Gson();
                    // Parsing and filling share one try, so a malformed body or a missing nested
                    // field leaves the form unfilled and is only logged.
                    try {
                        userInfo= gson.fromJson(obj, TiUserInfo.class);
                        initData(userInfo);
                    } catch (Exception e) {
                        UtilLog.log("getBindINfo", e.toString());
                    }
                }else{
                    UtilLog.log("user",obj);
                }
                // Placed after the if/else so the dialog closes even when parsing threw inside the
                // try.
                dia.dismiss();
            }

            @Override
            public void onFailed(String strError) {
                UtilLog.log("user",strError);
                dia.dismiss();
            }
        });
    }
}
