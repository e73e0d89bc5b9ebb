/* Stand-in for the Alipay SDK's PayTask (not served by any registry): no client app and no network, so pay() takes no money and returns at once a result whose resultStatus is 6001 (cancelled by the user), unless a test has called setNextResult, whose string is then returned. */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static final String CANCELLED = "resultStatus={6001};memo={cancelled};result={}";

    private static String sNextResult;

    /** Test hook: the next pay() returns this result string instead of the cancel. */
    public static synchronized void setNextResult(String result) {
        sNextResult = result;
    }

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        synchronized (PayTask.class) {
            String result = sNextResult != null ? sNextResult : CANCELLED;
            sNextResult = null;
            return result;
        }
    }
}
