/* Stand-in for the SwiftPass SDK's MainApplication (not served by any registry): the trade type that the app puts in its payment request. */
package com.switfpass.pay;

public class MainApplication {
    public static final String j = "app_pay";
}
