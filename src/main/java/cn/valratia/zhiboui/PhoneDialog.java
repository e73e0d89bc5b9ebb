/*
 * Shows a dialog inflated from zhibo_phone_dialog, centred, closable by touching outside, whose
 * ll_phone_ok view hands its clicks to a ChongDialogListener.
 */
package cn.valratia.zhiboui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import cn.valratia.R;

public class PhoneDialog extends Dialog implements View.OnClickListener {
    private RelativeLayout ll_phone_ok;
    private Context context;
    /**
     * Set only by the three-argument constructor; the other two constructors leave it null.
     */
    public ChongDialogListener listener;

    private int layoutRes;// 布局文件
    public PhoneDialog(Context context) {
        super(context);
        this.context = context;
    }

    public PhoneDialog(Context context, int layoutRes) {
        super(context);
        this.context = context;
        this.layoutRes = layoutRes;
    }


    /**
     * 自定义主题及点击监听的构造方法
     */
    public PhoneDialog(Context context, int theme,ChongDialogListener listener) {
        super(context, theme);
        this.context = context;
        this.listener=listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zhibo_phone_dialog);
        initVars();
    }

    /**
     * Runs from onCreate after setContentView, because findViewById only finds views once the
     * layout is inflated; it also centres the window and applies the MyDialog animation style.
     */
    private void initVars() {
        ll_phone_ok= (RelativeLayout) findViewById(R.id.ll_phone_ok);
        ll_phone_ok.setOnClickListener(this);
        setCanceledOnTouchOutside(true);
        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER_HORIZONTAL| Gravity.CENTER);
        window.setWindowAnimations(R.style.MyDialog);
        ((Activity)context).getWindowManager();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setAttributes(lp);

    }

    /**
     * Forwards the clicked view unchanged, so the listener can tell which view fired by its id.
     */
    @Override
    public void onClick(View v) {
       listener.onclick(v);

    }


    public interface ChongDialogListener{
        void onclick(View v);
    }

}
