/* Stand-in for the QQ SDK's Tencent (not served by any registry): no client app and no network, so login and shareToQQ report "cancelled" to the listener at once, unless a test has called setNextResponse, whose object is then passed to onComplete. Nothing comes back through onActivityResultData. */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {

    private static Object sNextResponse;

    /** Test hook: the next login or shareToQQ completes with this response instead of a cancel. */
    public static void setNextResponse(Object response) {
        sNextResponse = response;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        answer(listener);
        return 0;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        answer(listener);
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    private static void answer(IUiListener listener) {
        Object response = sNextResponse;
        sNextResponse = null;
        if (response != null) {
            listener.onComplete(response);
        } else {
            listener.onCancel();
        }
    }
}
