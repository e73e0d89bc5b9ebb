/* Stand-in for the Weibo SDK's AuthInfo (not served by any registry): the app key, redirect address and scope of a sign-in; the sign-in stand-in (SsoHandler) needs none of them. */
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
