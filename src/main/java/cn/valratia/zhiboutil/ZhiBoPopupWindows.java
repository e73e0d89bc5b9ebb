/*
 * Shows full-screen, focusable PopupWindows over a room. Both public methods wrap their content in
 * createFullScreen's container, which catches the Back key before the popup does and turns it into
 * onClose. showFunctonLayer moves an existing view into the popup and leaves dismissing to the
 * caller. ShowOver inflates a layout, and a tap on it or Back dismisses the popup and then
 * notifies the listener. Both methods return the PopupWindow so the caller can dismiss it later.
 */
package cn.valratia.zhiboutil;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * 房间里的全屏弹层
 */
public class ZhiBoPopupWindows {

    public interface IListener {
        /**
         * 用户在弹层上按了返回键（或点了结束弹层）
         */
        void onClose();
    }

    /**
     * 把房间的功能层放进全屏弹窗，显示在parent底部；弹窗获得焦点时按返回键回调onClose
     */
    public static PopupWindow showFunctonLayer(View functionLayer, View parent, IListener listener) {
        // A view can have only one parent, so addView in createFullScreen would throw if the layer
        // were still attached elsewhere.
        if (functionLayer.getParent() instanceof ViewGroup) {
            ((ViewGroup) functionLayer.getParent()).removeView(functionLayer);
        }
        PopupWindow popupWindow = createFullScreen(parent.getContext(), functionLayer, listener);
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        return popupWindow;
    }

    /**
     * 显示结束弹层(layoutId)，点击弹层或按返回键时关闭并回调onClose
     */
    public static PopupWindow ShowOver(Activity activity, View parent, int layoutId, final IListener listener) {
        View overView = LayoutInflater.from(activity).inflate(layoutId, null);
        // The close listener is created before the popup exists; this one-slot array lets it reach
        // the popup, and it is filled right after createFullScreen returns.
        final PopupWindow[] holder = new PopupWindow[1];
        final IListener close = new IListener() {
            @Override
            public void onClose() {
                // The popup is dismissed before the caller is notified; listener must not be null
                // here.
                holder[0].dismiss();
                listener.onClose();
            }
        };
        PopupWindow popupWindow = createFullScreen(activity, overView, close);
        holder[0] = popupWindow;
        overView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close.onClose();
            }
        });
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        return popupWindow;
    }

    private static PopupWindow createFullScreen(Context context, View content, final IListener listener) {
        // 弹窗自己的外层会先处理返回键并直接关闭弹窗，所以在输入法之前截获返回键
        FrameLayout container = new FrameLayout(context) {
            @Override
            public boolean dispatchKeyEventPreIme(KeyEvent event) {
                // Back is consumed on both down and up so the popup never sees it, but onClose
                // fires only on ACTION_UP, giving one call per press.
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_UP && listener != null) {
                        listener.onClose();
                    }
                    return true;
                }
                return super.dispatchKeyEventPreIme(event);
            }
        };
        container.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The container must be able to hold focus in touch mode, and request it below, to receive
        // key events at all.
        container.setFocusableInTouchMode(true);
        // The last argument makes the popup focusable, so it takes key input away from the
        // activity.
        PopupWindow popupWindow = new PopupWindow(container, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        // A transparent background drawable.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // Touches outside the popup do not dismiss it.
        popupWindow.setOutsideTouchable(false);
        container.requestFocus();
        return popupWindow;
    }
}
