/*
 * Shows a centred network-error dialog; its OK button dismisses it, and a touch outside also
 * cancels it.
 */
package cn.valratia.zhiboui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.valratia.R;

public class DisConnectDialog extends Dialog {
    private Context mContext;

	public DisConnectDialog(Context context) {
		// The private constructor applies the MyDialog theme. The layout is set here in the
		// constructor so initVars can find btn_ok before show() is called.
		this(context,R.style.MyDialog);
        mContext = context;
		setContentView(R.layout.dialog_network_error);
		initVars();
	}

	private DisConnectDialog(Context context, int theme) {
		super(context, theme);
	}

	public interface IOnClose{
		void onClose();
	}

	private void initVars() {
		this.setCanceledOnTouchOutside(true);
		Window window = this.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.MyDialog);
        ((Activity) mContext).getWindowManager();
        WindowManager.LayoutParams p = window.getAttributes();
        window.setAttributes(p);

        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dismiss();
            }
        });
	}

}
