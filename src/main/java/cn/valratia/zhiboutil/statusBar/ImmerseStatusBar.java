/*
 * Colours an activity's status bar from a colour resource, and when that colour is fully
 * transparent lets the window content lay out beneath the status bar.
 */
package cn.valratia.zhiboutil.statusBar;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 沉浸式状态栏：把状态栏染成指定颜色，透明色时内容延伸到状态栏下面
 */
public class ImmerseStatusBar {

    /**
     * @param activity 目标Activity
     * @param colorRes 状态栏颜色的资源id
     */
    public static void setImmerseStatusBar(Activity activity, int colorRes) {
        int color = activity.getResources().getColor(colorRes);
        Window window = activity.getWindow();
        // Translucent status has to be cleared and system-bar background drawing enabled for
        // setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        if (Color.alpha(color) == 0) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }
}
