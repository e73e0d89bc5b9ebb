/* Stand-in for the Umeng push SDK's UTrack (not served by any registry): click statistics, which have nowhere to go without a network, so nothing is recorded. */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UTrack {
    private static final UTrack INSTANCE = new UTrack();

    public static UTrack getInstance(Context context) {
        return INSTANCE;
    }

    public void trackMsgClick(UMessage msg) {
    }
}
