/*
 * Counts down seconds shown as "mm:ss", one step per second, through a Runnable posted on the
 * view's own message queue. start resets the count and stop clears it. The view is visible only
 * while running and while setVisibilityEx last asked for VISIBLE; otherwise it is INVISIBLE, so it
 * keeps its layout space. Detaching removes the pending tick.
 */
package cn.valratia.zhiboutil;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 麦序倒计时文字，显示"分:秒"，只在计时中且setVisibilityEx要求可见时显示
 */
public class TimeTextView extends TextView {

    private int leftSeconds;
    private boolean running;
    private int visibilityEx = View.VISIBLE;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // The count is decremented before the check, so start(1) shows "00:01", then stops
            // after one second without ever showing "00:00".
            leftSeconds--;
            if (leftSeconds <= 0) {
                stop();
                return;
            }
            showTime();
            postDelayed(this, 1000);
        }
    };

    public TimeTextView(Context context) {
        super(context);
    }

    public TimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 从nSeconds秒开始倒计时
     */
    public void start(int nSeconds) {
        // Removing any queued tick first keeps a restart from running two ticks per second.
        removeCallbacks(tick);
        // A zero or negative start is treated as stop.
        if (nSeconds <= 0) {
            stop();
            return;
        }
        leftSeconds = nSeconds;
        running = true;
        showTime();
        updateVisibility();
        postDelayed(tick, 1000);
    }

    public void stop() {
        removeCallbacks(tick);
        running = false;
        leftSeconds = 0;
        updateVisibility();
    }

    public void setVisibilityEx(int visibility) {
        visibilityEx = visibility;
        updateVisibility();
    }

    private void updateVisibility() {
        setVisibility(running && visibilityEx == View.VISIBLE ? View.VISIBLE : View.INVISIBLE);
    }

    private void showTime() {
        // For example, 125 seconds shows "02:05".
        setText(String.format("%02d:%02d", leftSeconds / 60, leftSeconds % 60));
    }

    @Override
    protected void onDetachedFromWindow() {
        // After detaching no tick runs, so the count stays where it was.
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
