/*
 * Runs a 60-second countdown on a verification-code button once start() is called. Each tick
 * disables the button, colours it and shows the seconds left; onFinish enables it again with its
 * normal colour and label.
 */
package cn.valratia.zhiboutil;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码按钮的60秒倒计时：计时中按钮不可点并显示剩余秒数，结束后恢复
 */
public class MyCountTimer extends CountDownTimer {

    private static final long MILLIS_IN_FUTURE = 60 * 1000;
    private static final long COUNT_DOWN_INTERVAL = 1000;

    private final TextView btn;
    private final int normalColor;
    private final int timingColor;

    /**
     * @param btn         倒计时显示在其上的按钮
     * @param normalColor 可再次获取时的文字颜色
     * @param timingColor 计时中的文字颜色
     */
    public MyCountTimer(TextView btn, int normalColor, int timingColor) {
        super(MILLIS_IN_FUTURE, COUNT_DOWN_INTERVAL);
        this.btn = btn;
        this.normalColor = normalColor;
        this.timingColor = timingColor;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        btn.setEnabled(false);
        btn.setTextColor(timingColor);
        // Rounds up, so 59,400 ms left shows "60s" and the last tick under one second shows "1s",
        // never "0s".
        btn.setText((millisUntilFinished + 999) / 1000 + "s");
    }

    @Override
    public void onFinish() {
        btn.setEnabled(true);
        btn.setTextColor(normalColor);
        btn.setText("获取验证码");
    }
}
