/* Stand-in for the X5 web view's WebViewClient (not served by any registry): the callbacks that com.tencent.smtt.sdk.WebView relays from the system web view; by default the page loads in the view and nothing else happens. */
package com.tencent.smtt.sdk;

public class WebViewClient {

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onPageFinished(WebView view, String url) {
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }
}
