/*
 * Shared UI helpers: toasts that can be asked for from any thread, dp-to-pixel and screen-size
 * lookups, and guarded dialog show and dismiss. Toasts go through runOnMain, which runs the work
 * at once on the main thread or posts it to a Handler bound to the main looper. The showToast
 * variants rely on the static MyApplication.application and do nothing while it is null. The size
 * helpers share getDisplayMetrics, which falls back to the system display metrics when no context
 * is given.
 */
package cn.valratia.zhiboutil;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.Toast;

import cn.valratia.activity.custom.MyApplication;

/**
 * 界面相关的公共方法：提示、尺寸换算、对话框显示与关闭
 */
public class ZhiboUIUtils {

    /**
     * Bound to the main looper when the class loads, so runnables posted here run on the UI thread
     * whatever thread calls in.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 居中显示的短提示，可在任意线程调用
     */
    public static void showShortCustomToast(final Context context, final String text) {
        if (context == null || text == null) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }

    public static void showShortCustomToast(Context context, int resId) {
        if (context != null) {
            showShortCustomToast(context, context.getString(resId));
        }
    }

    /**
     * 使用Application的Context显示短提示
     */
    public static void showToast(final String text) {
        if (MyApplication.application == null || text == null) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MyApplication.application, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void showToast(int resId) {
        if (MyApplication.application != null) {
            showToast(MyApplication.application.getString(resId));
        }
    }

    /**
     * 网络切换提示：true为WiFi，false为移动网络
     */
    public static void a(boolean isWifi) {
        showToast(isWifi ? "已切换到WiFi网络" : "当前为移动网络，请注意流量消耗");
    }

    /**
     * 网络状态提示
     */
    public static void a(String text) {
        showToast(text);
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = getDisplayMetrics(context).density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28 px, where a plain cast would give 27.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int dipToPx(Context context, float dpValue) {
        return dip2px(context, dpValue);
    }

    /**
     * 屏幕宽度（像素），activity为null时取系统的显示参数
     */
    public static int getScreenWidth(Activity activity) {
        return getDisplayMetrics(activity).widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        return getDisplayMetrics(activity).heightPixels;
    }

    public static void showDialog(Dialog dialog) {
        // A dialog already showing is left alone, so repeated calls never show it twice.
        if (dialog == null || dialog.isShowing()) {
            return;
        }
        Activity owner = dialog.getOwnerActivity();
        // A dialog whose owner activity is finishing is not shown; a dialog with no owner set
        // skips this check.
        if (owner != null && owner.isFinishing()) {
            return;
        }
        dialog.show();
    }

    public static void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static void showProgressDialog(Dialog dialog) {
        showDialog(dialog);
    }

    public static void dismissProgressDialog(Dialog dialog) {
        dismissDialog(dialog);
    }

    private static DisplayMetrics getDisplayMetrics(Context context) {
        if (context == null) {
            return Resources.getSystem().getDisplayMetrics();
        }
        return context.getResources().getDisplayMetrics();
    }

    private static void runOnMain(Runnable r) {
        // Comparing loopers tells whether the caller is already on the main thread; there the
        // runnable runs synchronously, otherwise it is queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }
}
