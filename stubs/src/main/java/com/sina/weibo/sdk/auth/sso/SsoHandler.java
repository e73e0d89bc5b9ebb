/* Stand-in for the Weibo SDK's SsoHandler (not served by any registry): no client app and no network, so authorize reports "cancelled" to the listener at once, unless a test has called setNextValues, whose bundle (access_token, expires_in, uid...) is then passed to onComplete. Nothing comes back through authorizeCallBack. */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {

    private static Bundle sNextValues;

    /** Test hook: the next authorize completes with these values instead of a cancel. */
    public static void setNextValues(Bundle values) {
        sNextValues = values;
    }

    public SsoHandler(Activity activity, AuthInfo authInfo) {
    }

    public void authorize(WeiboAuthListener listener) {
        Bundle values = sNextValues;
        sNextValues = null;
        if (values != null) {
            listener.onComplete(values);
        } else {
            listener.onCancel();
        }
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
