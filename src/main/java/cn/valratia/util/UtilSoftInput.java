package cn.valratia.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard.
 */
public class UtilSoftInput {

    private static InputMethodManager imm(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /** Hides the keyboard of the activity's focused view. */
    public static void hideInput(Context context) {
        // Only an Activity has a focused view to take the window token from; any other context
        // does nothing.
        if (context instanceof Activity) {
            View focus = ((Activity) context).getCurrentFocus();
            if (focus != null) {
                // A focused view is needed for its window token; with nothing focused, the call is
                // skipped.
                imm(context).hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
    }

    /** Hides the keyboard of the window the view is in. */
    public static void hideInput(Context context, View view) {
        imm(context).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showInput(View view) {
        // Focus comes first, because showSoftInput acts only on the view that has focus.
        view.requestFocus();
        imm(view.getContext()).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void toggleInput(Context context) {
        imm(context).toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }
}
