package cn.valratia.zhiboactivity;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import cn.valratia.R;

/**
 * A titled screen that shows web pages in a WebView under the bar: JavaScript on, UTF-8, links
 * open in the same view, and back goes back in the pages first.
 */
public abstract class ZhiboWebPageActivity extends ZhiboTitleActivity {

    protected WebView mWebView;

    protected View initContentView(String title) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        addTitleBar(root, title);
        mWebView = new WebView(this);
        mWebView.setId(R.id.banner_web);
        root.addView(mWebView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                onLink(url);
                view.loadUrl(url);
                return true;
            }
        });
        return root;
    }

    /** Called with the address of a link in the page, before it is opened. */
    protected void onLink(String url) {
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        mWebView.stopLoading();
        mWebView.destroy();
        super.onDestroy();
    }
}
