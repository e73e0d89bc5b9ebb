/* Stand-in for the walle channel reader (not served by any registry): no APK here carries a written channel, so the reader finds none and answers the caller's default. */
package com.meituan.android.walle;

import android.content.Context;

public class WalleChannelReader {

    public static String getChannel(Context context, String defaultChannel) {
        return defaultChannel;
    }
}
