/* Stand-in for the Reyun tracking SDK's ReYunTrack (not served by any registry): the app calls only its start-up method (context, app key, channel); with no network nothing is tracked. */
package com.reyun.sdk;

import android.content.Context;

public class ReYunTrack {

    public static void a(Context context, String appKey, String channel) {
    }
}
