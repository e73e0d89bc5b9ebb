/*
 * Second step of a withdrawal. It shows a six-cell code entry, asks the server to text a
 * verification code to the user's phone, and posts the withdrawal with that code. onCreateView
 * inflates the layout and initVars reads the amounts from the arguments and takes over widgets in
 * the host activity's title bar. The countdown then starts together with the first code request,
 * and tapping the title-bar code label repeats the request. The confirm button checks the code
 * length before tixianRequest sends it; a response code of "1" shows a dialog and pops the back
 * stack through the entry named "tiNum".
 */
package cn.valratia.zhibofragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.valratia.R;
import cn.valratia.manager.AppKernelManager;
import cn.valratia.util.Constant;
import cn.valratia.zhibo.SignInOut;
import cn.valratia.zhiboentity.ZhiboContext;
import cn.valratia.zhiboui.TiXianDialog;
import cn.valratia.zhiboutil.MyCountTimer;
import cn.valratia.zhiboutil.SmsContentObserver;
import cn.valratia.zhiboutil.UtilLog;
import cn.valratia.zhiboutil.ZhiboUIUtils;

import com.jungly.gridpasswordview.GridPasswordView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The TextWatcher methods have empty bodies; the click listener is registered only on the confirm
 * button.
 */
public class ZhiboYanZhangFragment extends Fragment implements TextWatcher,View.OnClickListener{
    private GridPasswordView gpv_customUi;
    private static int CODE_NUM = 6;
    private View view;
    private TextView tv_send_notification;
    /**
     * Fallback text for the notice when the user's phone is null; initVars replaces it with a
     * masked number.
     */
    private String str_phoneNum = "手机187XXXXXXXX";
    private Button btn_zhibo_yan;
    private TiXianDialog dialog;
    private char[] charArray;
    private String smsCode = "";
    private String moneyNum;
    /**
     * Countdown bound to the activity's code label. It is shared by the first request, the label's
     * click handler and onPause.
     */
    private MyCountTimer timeCount;
    private TextView tv_yanzhengma;
    private String myMoney;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.d("fasfdas","onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("fasfdas","onCreate");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d("fasfdas","onCreateView");
        // view must be assigned before initVars, which finds the button and the notice text inside
        // it.
        view = inflater.inflate(R.layout.zhibo_yan_frag_pwd, container, false);
        gpv_customUi = (GridPasswordView) view.findViewById(R.id.gpv_customUi);

        // Must run before the timer is built, because it sets tv_yanzhengma, which MyCountTimer
        // receives. It also needs gpv_customUi to be found already.
        initVars();

        // Created on the thread running onCreateView, so the failure reset below runs on that
        // thread's looper whichever thread calls onFailed.
        final Handler handler = new Handler();
        timeCount = new MyCountTimer(tv_yanzhengma,16777215, 16777215);

        // The countdown starts before the request. If the request fails, the posted reset cancels
        // it and re-enables the label so the user can ask again.
        timeCount.start();
        SignInOut.instance().getWithDrawVerifyCode(AppKernelManager.localUserInfo.getPhone(), getContext(), new SignInOut.IonGetVeryfyListner() {
            @Override
            public void onFailed() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        timeCount.cancel();
                        tv_yanzhengma.setEnabled(true);
                        tv_yanzhengma.setText("获取验证码");
                        tv_yanzhengma.setTextColor(R.color.weak_gray);
                    }
                },1);
            }
        });
        return view;
    }

    /**
     * Requires arguments holding "money" and "myMoney"; if there is no Bundle, the getString call
     * throws a NullPointerException.
     */
    private void initVars() {
        Bundle data = getArguments();
        moneyNum = data.getString("money");
        myMoney = data.getString("myMoney");
        UtilLog.log("money",myMoney);
        if(AppKernelManager.localUserInfo.getPhone()!=null){
            // Masks the middle of the phone number: "12345678901" gives "123" and "8901", shown as
            // "123xxxx8901". The second substring needs at least seven characters or it throws.
            String num = AppKernelManager.localUserInfo.getPhone().substring(0,3);
            String num2 = AppKernelManager.localUserInfo.getPhone().substring(7,AppKernelManager.localUserInfo.getPhone().length());
            str_phoneNum = num+"xxxx"+num2;
        }
        tv_send_notification = (TextView) view.findViewById(R.id.tv_send_notification);
        tv_send_notification.setText(getString(R.string.send_notification)+str_phoneNum);
        gpv_customUi.togglePasswordVisibility();
        btn_zhibo_yan = (Button) view.findViewById(R.id.btn_zhibo_yan);
        btn_zhibo_yan.setOnClickListener(this);
        ((TextView) getActivity().findViewById(R.id.tv_zhibo_money_title)).setText("账户验证");
        ((ImageView) getActivity().findViewById(R.id.iv_zhibo_ji_title)).setVisibility(View.GONE);
        tv_yanzhengma = (TextView)getActivity().findViewById(R.id.tv_yanzhengma);
        tv_yanzhengma.setVisibility(View.VISIBLE);
        // Repeats the request from onCreateView. timeCount is already set by then, because clicks
        // can only arrive after onCreateView returns.
        tv_yanzhengma.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Handler handler = new Handler();
                timeCount.start();

                SignInOut.instance().getWithDrawVerifyCode(AppKernelManager.localUserInfo.getPhone(), getContext(), new SignInOut.IonGetVeryfyListner() {
                    @Override
                    public void onFailed() {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                timeCount.cancel();
                                tv_yanzhengma.setEnabled(true);
                                tv_yanzhengma.setText("获取验证码");
                                tv_yanzhengma.setTextColor(R.color.weak_gray);
                            }
                        },1);
                    }
                });
            }
        });
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d("fasfdas","onViewCreated");

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("fasfdas","onResume");

    }
    @Override
    public void onPause() {
        super.onPause();
        Log.d("fasfdas","onPause");
        // Stops the countdown while the fragment is not in front; onResume does not start it
        // again.
        timeCount.cancel();
    }


    @Override
    public void onDestroyView() {
        Log.d("fasfdas","onDestroyView");
        // Hides the activity-owned code label that initVars made visible, before the fragment's
        // own view is torn down.
        tv_yanzhengma.setVisibility(View.GONE);

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("fasfdas","onDestroy");

    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.d("fasfdas","onDetach");

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_zhibo_yan:
                String yanzhengma =  gpv_customUi.getPassWord();
                // Only a code whose length equals SmsContentObserver.SMS_WEI is sent. Any other
                // length shows a toast and makes no request.
                if(yanzhengma.length()==SmsContentObserver.SMS_WEI){
                    tixianRequest();
                }else{
                    ZhiboUIUtils.showShortCustomToast(getActivity(), "您输入的验证码有误");
                }
                break;
        }
    }

    /**
     * Posts the user id, token, MAC, product id and the typed code, with moneyNum sent under both
     * "myMoney" and "inputMoney".
     */
    public void tixianRequest() {
        String vcode = gpv_customUi.getPassWord();
        UtilLog.log("money",vcode);
        RequestParams params = new RequestParams();
        params.addBodyParameter("user_id", String.valueOf(AppKernelManager.localUserInfo.getAiUserId()));
        params.addBodyParameter("token", AppKernelManager.localUserInfo.getToken());
        params.addBodyParameter("reg_mac", ZhiboContext.getMac());
        params.addBodyParameter("myMoney", moneyNum);
        params.addBodyParameter("inputMoney", moneyNum);
        params.addBodyParameter("vcode", vcode);
        params.addBodyParameter("p_id", "" + Constant.PID);
        // The token is written as "***" so the log line does not carry it.
        UtilLog.log("money","https://api.streamhost.example/paycenter/withdrawcom/success.html?user_id=" + String.valueOf(AppKernelManager.localUserInfo.getAiUserId()) + "&token=***"
                + "&reg_mac=" + ZhiboContext.getMac()
                + "&myMoney=" + moneyNum
                + "&inputMoney=" + moneyNum
                + "&vcode=" + vcode);

        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, "https://api.streamhost.example/paycenter/withdrawcom/success.html", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.log("money",responseInfo.result);
                // The response can arrive after the fragment is detached; getActivity is then null
                // and nothing is shown.
                if (getActivity() == null) {
                    return;
                }
                JSONObject obj = null;
                try {
                    obj = new JSONObject(responseInfo.result);
                    // Only the string "1" counts as success, and any other code shows the server's
                    // "msg". A body without "code" or "msg" ends in the catch, and the user sees
                    // no message.
                    if (obj.getString("code").equals("1")) {
                        showDialog();
                        // POP_BACK_STACK_INCLUSIVE pops entries down to and including the one
                        // named "tiNum".
                        getActivity().getSupportFragmentManager().popBackStack("tiNum",FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    } else {
                        ZhiboUIUtils.showShortCustomToast(getActivity(), obj.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A network failure is only logged. The user sees no message and can press the
                // button again to resubmit.
                UtilLog.log("money",s);
            }
        });
    }
    /**
     * Builds a new dialog on each call, replacing whatever dialog held before.
     */
    public void showDialog() {
        dialog = new TiXianDialog(getActivity());
        dialog.show();
    }
}
