/* Stand-in for the QQ SDK's Constants (not served by any registry): the request code under which a sign-in result comes back to onActivityResult. */
package com.tencent.connect.common;

public class Constants {
    public static final int REQUEST_LOGIN = 11101;
}
