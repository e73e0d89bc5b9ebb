/* Stand-in for the Weibo SDK's IWeiboShareAPI (not served by any registry): see WeiboShareSDK for how share requests are answered. */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

public interface IWeiboShareAPI {
    boolean registerApp();

    /** Called by the app right after createWeiboAPI, like registerApp. */
    boolean a();

    boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request);

    boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);
}
