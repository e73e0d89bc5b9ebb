/* Stand-in for the SwiftPass SDK's PayPlugin (not served by any registry): its payment screen cannot run here, so no payment is made; the app reads no answer from it, so none is sent. */
package com.switfpass.pay.activity;

import android.app.Activity;

import com.switfpass.pay.bean.RequestMsg;

public class PayPlugin {

    public static void a(Activity activity, RequestMsg msg) {
    }
}
