package cn.valratia.zhiboactivity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valratia.R;
import cn.valratia.activity.custom.ActivityEx;
import cn.valratia.manager.AppKernelManager;
import cn.valratia.util.UtilNet;
import cn.valratia.zhiboutil.UtilLog;
import cn.valratia.zhiboutil.ZhiboUIUtils;
import cn.valratia.zhiboutil.statusBar.ImmerseStatusBar;

/**
 * My contribution board: the ranking page of the users who sent the logged-in user gifts, in a
 * WebView.
 */
public class ZhiboGongxianbangActivity extends ActivityEx implements View.OnClickListener {

    private ImageView iv_back;
    private WebView mWebview;
    private String pathUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmerseStatusBar.setImmerseStatusBar(this, R.color.title);
        setContentView(initContentView());
        String userId = AppKernelManager.localUserInfo.getAiUserId() + "";
        pathUrl = "http://app.liveshow.example/frontend/web/index.php?r=rankinglist/contribution" + "&user_id=" + userId + "&uid=" + userId;
        initWebView();
    }

    private View initContentView() {
        int barHeight = ZhiboUIUtils.dip2px(this, 48);
        int pad = ZhiboUIUtils.dip2px(this, 12);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout bar = new RelativeLayout(this);
        bar.setBackgroundColor(getResources().getColor(R.color.title));
        root.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, barHeight));
        iv_back = new ImageView(this);
        iv_back.setImageResource(R.drawable.abc_ic_ab_back_material);
        iv_back.setColorFilter(Color.WHITE);
        iv_back.setPadding(pad, pad, pad, pad);
        iv_back.setOnClickListener(this);
        RelativeLayout.LayoutParams lpBack = new RelativeLayout.LayoutParams(barHeight, barHeight);
        lpBack.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        bar.addView(iv_back, lpBack);
        TextView tv_title = new TextView(this);
        tv_title.setText("我的贡献榜");
        tv_title.setTextColor(Color.WHITE);
        tv_title.setTextSize(18);
        tv_title.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams lpTitle = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, barHeight);
        lpTitle.addRule(RelativeLayout.CENTER_IN_PARENT);
        bar.addView(tv_title, lpTitle);

        mWebview = new WebView(this);
        mWebview.setId(R.id.banner_web);
        root.addView(mWebview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    private void initWebView() {
        WebSettings settings = mWebview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDefaultTextEncodingName("UTF-8");
        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        if (UtilNet.isNetAvailable(this)) {
            UtilLog.log("gongxianbang", pathUrl);
            mWebview.loadUrl(pathUrl);
        } else {
            ZhiboUIUtils.showShortCustomToast(this, "网络异常，请稍后再试");
        }
    }

    @Override
    public void onClick(View v) {
        if (v == iv_back) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (mWebview.canGoBack()) {
            mWebview.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        mWebview.stopLoading();
        mWebview.destroy();
        super.onDestroy();
    }
}
