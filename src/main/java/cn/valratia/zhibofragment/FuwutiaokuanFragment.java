/*
 * Activity, not a fragment despite its name, that shows a fixed terms page in a WebView. onCreate
 * sets the layout and creates the progress dialog before initViews, because the WebView callbacks
 * use that dialog. initViews enables JavaScript, turns off caching and keeps link clicks inside
 * the view. It shows the dialog when a page starts and hides it when the page finishes, then loads
 * the page only if the network is up. The back icon closes the screen.
 */
package cn.valratia.zhibofragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import cn.valratia.R;
import cn.valratia.activity.custom.ActivityEx;
import cn.valratia.util.UtilNet;
import cn.valratia.zhiboui.LiveProgressDialog;
import cn.valratia.zhiboutil.ZhiboUIUtils;

/**
 *浏览器
 */
public class FuwutiaokuanFragment extends ActivityEx implements View.OnClickListener {
    private WebView mWebView;
    private LiveProgressDialog mLiveProgressDialog;
    private ImageView iv_zhibo_back;

    /**
     * The one page loaded when the screen opens; links followed from it stay in the same WebView.
     */
    private String pathUrl="http://live-service.example/service_provision.html";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zhibo_fragment_fuwu);
        mLiveProgressDialog=new LiveProgressDialog(this);
        initViews();
    }

    private void initViews() {
        mWebView = (WebView) findViewById(R.id.wv_guanzhu);
        iv_zhibo_back= (ImageView) findViewById(R.id.iv_zhibo_back);
        WebSettings setting = mWebView.getSettings();
        setting.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes every load go to the network, so the page is always fetched again.
        setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //encode 编码
        setting.setDefaultTextEncodingName("UTF -8");// 设置默认为utf - 8
        iv_zhibo_back.setOnClickListener(this);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            //页面开始加载
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Shown on every page start and hidden in onPageFinished, so each navigation,
                // redirects included, brings the dialog up again.
                ZhiboUIUtils.showDialog(mLiveProgressDialog);
            }

            //页面加载结束
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                ZhiboUIUtils.dismissDialog(mLiveProgressDialog);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Only calls super; no progress is shown beyond the dialog.
                super.onProgressChanged(view, newProgress);
            }
        });
        // The network is checked once, at creation. When offline the WebView stays blank, a toast
        // appears, and nothing here retries.
        if (UtilNet.isNetAvailable(this)) {
            mWebView.loadUrl(pathUrl);
        } else {
            ZhiboUIUtils.showShortCustomToast(this,"网络异常，请稍后再试");
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is handled; it closes the activity.
        switch (v.getId())
        {
            case R.id.iv_zhibo_back:
                finish();
                break;
        }
    }
}
