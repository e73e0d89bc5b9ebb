/* Stand-in for the Umeng push SDK's UmengMessageHandler (not served by any registry): what to do with a pushed message; by default nothing, as the stand-in shows no notification. */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

    public void dealWithCustomMessage(Context context, UMessage msg) {
    }

    public void dealWithNotificationMessage(Context context, UMessage msg) {
    }
}
