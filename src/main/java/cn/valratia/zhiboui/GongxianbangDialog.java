/*
 * Shows a full-screen bottom dialog with a WebView that loads a contribution ranking page for the
 * current anchor and the local user. The constructor inflates activity_web as the content view.
 * showDialog builds the URL from both ids, sets up the WebView and loads the page, sizes the
 * window to the display and shows the dialog. onDismiss stops loading and clears the WebView
 * cache.
 */
package cn.valratia.zhiboui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import cn.valratia.R;
import cn.valratia.manager.AppKernelManager;
import cn.valratia.util.UtilNet;
import cn.valratia.zhibo.LogicCenter;
import cn.valratia.zhiboutil.UtilLog;
import cn.valratia.zhiboutil.ZhiboUIUtils;

public class GongxianbangDialog extends Dialog implements DialogInterface.OnDismissListener ,View.OnClickListener {
    private final Activity activity;
    private WebView mWebview;
    private String pathUrl;
    private String userId;
    private String authorId;
    private LinearLayout mRootLayout;
    public GongxianbangDialog(Context context, int theme) {
        super(context, theme);
        // The context is cast to Activity, since showDialog uses its WindowManager and network
        // check, so the dialog must be built with an Activity.
        activity = (Activity) context;

        if (mRootLayout == null) {
            mRootLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.activity_web, null);
        }
        setContentView(mRootLayout);

    }

    public void showDialog() {
        // Both ids become strings by concatenation and go into the query as user_id (anchor) and
        // uid (local user). For example, anchor 100 and user 200 end the URL with
        // "&user_id=100&uid=200".
        authorId = LogicCenter.getInstance().getAnchorid() + "";
        userId = AppKernelManager.localUserInfo.getAiUserId() + "";
        pathUrl = "http://app.liveshow.example/frontend/web/index.php?r=rankinglist/contribution" + "&user_id="+authorId +"&uid="+userId;
        // initWebView runs on each showDialog call, so each call reloads the page with the current
        // ids.
        initWebView();
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.mystyle);
        this.setCanceledOnTouchOutside(true);
        WindowManager m = activity.getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = window.getAttributes();
        // Width and height both take the display size, so the dialog covers the screen.
        p.width = d.getWidth();
        p.height = d.getHeight();
        window.setAttributes(p);
        this.show();
    }

    /**
     * The settings that the room's web pages (board, events) need: JavaScript for their scripts
     * and bridges, UTF-8 text.
     */
    public static void configureWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
    }

    private void initWebView() {
        mWebview = (WebView) mRootLayout.findViewById(R.id.banner_web);
        WebSettings settings = mWebview.getSettings();
        settings.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes every load fetch from the network, so the ranking shown is current.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDefaultTextEncodingName("UTF -8");
        mWebview.setWebViewClient(new WebViewClient() {



            // Loads every link in this same WebView and returns true, so navigation stays inside
            // the dialog instead of opening another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap b) {
                super.onPageStarted(webView, url, b);
            }

            @Override
            public void onPageFinished(WebView wView, String url) {
                super.onPageFinished(wView, url);
            }
        });

        mWebview.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
        // The page loads only when the network is available. Otherwise a toast is shown and the
        // dialog still opens with an empty WebView.
        if (UtilNet.isNetAvailable(activity)) {
            UtilLog.log("gongxianbang",pathUrl);

            mWebview.loadUrl(pathUrl);
        } else {
            ZhiboUIUtils.showShortCustomToast(activity, "网络异常，请稍后再试");
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Stops any load in progress and clears the cache, including files on disk.
        mWebview.stopLoading();
        mWebview.clearCache(true);
    }
}
