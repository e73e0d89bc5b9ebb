/* Stand-in for the QQ SDK's UiError (not served by any registry): the code only receives it in IUiListener.onError and reads none of its members. */
package com.tencent.tauth;

public class UiError {
}
