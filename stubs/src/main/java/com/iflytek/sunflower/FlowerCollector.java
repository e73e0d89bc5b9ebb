/* Stand-in for the iFlytek SDK's FlowerCollector (not served by any registry): page statistics, which have nowhere to go without a network, so nothing is recorded. */
package com.iflytek.sunflower;

import android.content.Context;

public class FlowerCollector {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String pageName) {
    }

    public static void onPageEnd(String pageName) {
    }
}
