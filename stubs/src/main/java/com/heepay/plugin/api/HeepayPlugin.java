/* Stand-in for the Heepay SDK's HeepayPlugin (not served by any registry): the plugin's payment screen cannot run here, so it answers the calling activity as that screen would on closing, through onActivityResult (result code 4128, extras respCode and respMessage), with respCode "00" (cancelled, nothing paid), unless a test has called setNextRespCode. */
package com.heepay.plugin.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

public class HeepayPlugin {
    private static final int RESULT_RETURNED = 4128;

    private static String sNextRespCode;

    /** Test hook: the next payment answers this respCode ("01" paid, "00" cancelled, "-1" failed) instead of "00". */
    public static void setNextRespCode(String respCode) {
        sNextRespCode = respCode;
    }

    /** Starts a payment; params is "tokenId,agentId,billNo,payType". */
    public static void a(final Activity activity, String params) {
        final String respCode = sNextRespCode != null ? sNextRespCode : "00";
        sNextRespCode = null;
        final Intent data = new Intent();
        data.putExtra("respCode", respCode);
        data.putExtra("respMessage", "01".equals(respCode) ? "paid" : "00".equals(respCode) ? "cancelled" : "failed");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult",
                            int.class, int.class, Intent.class);
                    onActivityResult.setAccessible(true);
                    onActivityResult.invoke(activity, 0, RESULT_RETURNED, data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
