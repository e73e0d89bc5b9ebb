/*
 * Opens the logged-in user's contribution ranking page in the inherited WebView, with a
 * translucent-style status bar and a title bar.
 */
package cn.valratia.zhiboactivity;

import android.os.Bundle;
import android.webkit.WebSettings;

import cn.valratia.R;
import cn.valratia.manager.AppKernelManager;
import cn.valratia.util.UtilNet;
import cn.valratia.zhiboutil.UtilLog;
import cn.valratia.zhiboutil.ZhiboUIUtils;
import cn.valratia.zhiboutil.statusBar.ImmerseStatusBar;

/**
 * My contribution board: the ranking page of the users who sent the logged-in user gifts, in a
 * WebView.
 */
public class ZhiboGongxianbangActivity extends ZhiboWebPageActivity {

    private String pathUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmerseStatusBar.setImmerseStatusBar(this, R.color.title);
        setContentView(initContentView("我的贡献榜"));
        // The same user id is sent twice, as user_id and as uid.
        String userId = AppKernelManager.localUserInfo.getAiUserId() + "";
        pathUrl = "http://app.liveshow.example/frontend/web/index.php?r=rankinglist/contribution" + "&user_id=" + userId + "&uid=" + userId;
        // Loading without the cache makes every visit fetch the current ranking.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // When no network is connected, the page is not loaded, and a short toast is shown
        // instead.
        if (UtilNet.isNetAvailable(this)) {
            UtilLog.log("gongxianbang", pathUrl);
            mWebView.loadUrl(pathUrl);
        } else {
            ZhiboUIUtils.showShortCustomToast(this, "网络异常，请稍后再试");
        }
    }
}
