package cn.valratia.util;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

public class UtilWindow {

    /** Lets the activity's content show through a translucent status bar. */
    public static void TransPrentTitle(Activity activity) {
        // FLAG_TRANSLUCENT_STATUS exists only from API 19, KitKat; older systems keep their status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /** The view's bounds in screen coordinates. */
    public static Rect getViewRectScreen(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // The bounds come from the view's screen position plus its width and height.
        return new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    /** Whether the screen point (x, y) falls on the view. */
    public static boolean isPostionInView(View view, int x, int y) {
        // Rect.contains counts right and bottom as outside, so a point exactly on those edges
        // gives false.
        return getViewRectScreen(view).contains(x, y);
    }
}
