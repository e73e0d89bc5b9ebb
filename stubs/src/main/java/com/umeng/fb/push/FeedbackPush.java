/* Stand-in for the Umeng feedback SDK's FeedbackPush (not served by any registry): there is no feedback conversation here, so it claims no pushed message. */
package com.umeng.fb.push;

import android.content.Context;

public class FeedbackPush {
    private static final FeedbackPush INSTANCE = new FeedbackPush();

    public static FeedbackPush getInstance(Context context) {
        return INSTANCE;
    }

    public void init(boolean showNotification) {
    }

    public boolean dealFBMessage(FBMessage message) {
        return false;
    }
}
