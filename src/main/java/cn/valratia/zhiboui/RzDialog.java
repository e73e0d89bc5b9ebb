/*
 * Collects a phone number and an SMS code for real-name verification. The request-code button
 * checks the number, starts a countdown on itself and asks SignInOut for a code, restoring itself
 * if that request fails. The submit button checks the number and code, posts them with the device
 * MAC, token and user id, and on success marks the local user as bound and closes the dialog.
 */
package cn.valratia.zhiboui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.valratia.R;
import cn.valratia.manager.AppKernelManager;
import cn.valratia.zhibo.SignInOut;
import cn.valratia.zhiboentity.ZhiboContext;
import cn.valratia.zhiboutil.MyCountTimer;
import cn.valratia.zhiboutil.PhoneUtils;
import cn.valratia.zhiboutil.UtilLog;
import cn.valratia.zhiboutil.ZhiboUIUtils;

import com.lidroid.xutils.http.RequestParams;

public class RzDialog extends Dialog implements View.OnClickListener{
    private Context context;
   private TextView btn_yan;
    private EditText ed_sms,edPhone;
    private Button btn_yan_commmid;

    private int theme;
    public RzDialog(Context context) {
        super(context);
        this.context = context;
    }
    public RzDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        this.theme = theme;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window background is made transparent before the layout is set, so only the layout's
        // own drawables show around the form.
        Window dialogWin = getWindow();
        dialogWin.setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.zhibo_zbrz_layout);
        initVars();
    }

    private void initVars() {
        btn_yan= (TextView) findViewById(R.id.btn_zbrz_yan);
        btn_yan_commmid= (Button) findViewById(R.id.btn_yan_commmid);
        edPhone= (EditText) findViewById(R.id.ed_zbrz_phone);
        ed_sms= (EditText) findViewById(R.id.ed_zbrz_sms);
        btn_yan.setOnClickListener(this);
        btn_yan_commmid.setOnClickListener(this);
        Window win = getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        // Offsets the window by -100 pixels on the y axis from where its gravity places it.
        lp.y = -100;
        win.setAttributes(lp);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_zbrz_yan:

                // The number is checked before the timer starts, so a rejected number leaves the
                // button untouched.
                String phone_num= edPhone.getText().toString();
                if(!PhoneUtils.isMobileNumber(phone_num)){
                    ZhiboUIUtils.showShortCustomToast(context,getContext().getString(R.string.please_input_correct_phone));
                    return;
                }
                // A fresh timer is made on every valid tap and lives only in this local, so the
                // failure callback below is the one place that stops it early.
                MyCountTimer timeCount=new MyCountTimer(btn_yan,-851960, -6908266);
                timeCount.start();
                // Created on the UI thread, where onClick runs, so the failure callback can post
                // its button reset back to that thread whatever thread SignInOut calls it on.
                final  Handler  handler= new Handler();
                // Only onFailed is overridden here; otherwise the countdown runs its course.
                SignInOut.instance().getRealNameVerifyCode(phone_num,getContext(), new SignInOut.IonGetVeryfyListner() {
                    @Override
                    public void onFailed() {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // On failure the countdown is stopped and the button is reset to
                                // its idle text and grey colour, enabled for another request.
                                timeCount.cancel();
                                btn_yan.setEnabled(true);
                                btn_yan.setText("获取验证码");
                                btn_yan.setTextColor(context.getResources().getColor(R.color.weak_gray));
                            }
                        }, 1);
                    }
                });
                break;
            case R.id.btn_yan_commmid:
                // The number is read again rather than reused from the code request, so whatever
                // is in the field now is what gets submitted.
                String mPhoneNum= edPhone.getText().toString();
                if(!PhoneUtils.isMobileNumber(mPhoneNum)){
                    ZhiboUIUtils.showShortCustomToast(context,context.getString(R.string.please_input_correct_phone));
                    return;
                }
                // Only emptiness is checked for the code, not its length or format.
                if(ed_sms.getText().toString().length()==0){
                    ZhiboUIUtils.showShortCustomToast(context,"请输入验证码");
                    return;
                }
                String vcode=ed_sms.getText().toString();

                final RequestParams params = new RequestParams();
                params.addBodyParameter("reg_mac", ZhiboContext.getMac());
                // Token and user id come from AppKernelManager.localUserInfo, which must already
                // hold the signed-in user when this runs.
                params.addBodyParameter("token", AppKernelManager.localUserInfo.getToken());
                params.addBodyParameter("user_id", String.valueOf(AppKernelManager.localUserInfo.getAiUserId()));
                params.addBodyParameter("user_mobile",mPhoneNum);
                params.addBodyParameter("vcode",vcode);
                ZhiboContext.request(context, "https://api.liveshow.example/userinfo/realinfo/index.html", params, true, new ZhiboContext.IUrlLisnter() {
                    @Override
                    public void onSuc(boolean isSuc, String obj,String code) {
                        // Success marks the local user as bound and closes the dialog; a false
                        // result only logs and shows a failure toast, leaving the dialog open for
                        // another try.
                        if(isSuc){
                            UtilLog.log("user",obj);
                            AppKernelManager.localUserInfo.setBang(true);
                            ZhiboUIUtils.showShortCustomToast(context, "认证成功");
                            dismiss();
                        }else{
                            UtilLog.log("user",obj);
                            ZhiboUIUtils.showShortCustomToast(context, "认证失败");
                        }

                    }

                    @Override
                    public void onFailed(String strError) {
                        // A transport failure is only logged; no toast is shown.
                        UtilLog.log("user",strError);
                    }
                });
                break;
        }
    }

}
