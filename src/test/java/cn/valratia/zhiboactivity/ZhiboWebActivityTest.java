/*
 * Drives the banner web screen end to end: openBanner logs in, clicks the banner currently shown
 * in the hot list's carousel, and follows the activity that click started. The tests check three
 * things. The web view loads the first banner's href from the stub API state. Links followed
 * inside it stay in the same view. A fresh launch carrying a pay result shows the last loaded page
 * again. The @Before method starts the stub servers before each test.
 */
package cn.valratia.zhiboactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import cn.valratia.AppHost;
import cn.valratia.R;
import cn.valratia.zhibofragment.MainContentFragment;
import cn.valratia.zhibofragment.MainContentFragmentTest;
import stubs.server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ZhiboWebActivityTest {

    @Before
    public void servers() {
        AppHost.startServers();
    }

    /** Logs in, taps the banner that the hot list's carousel shows and returns the screen it opens. */
    private static Activity openBanner() throws Exception {
        Activity main = AppHost.loginByPhone("13800138001", "password01");
        View hot = MainContentFragmentTest.page(main, MainContentFragment.class);
        // The carousel container's first child is the ViewPager holding the banner pages.
        ViewPager banners = (ViewPager) ((ViewGroup) hot.findViewById(R.id.lunbo)).getChildAt(0);
        for (int i = 0; i < banners.getChildCount(); i++) {
            // The page whose left edge equals the pager's scroll offset is the one on screen, so
            // only that banner gets the click.
            if (banners.getChildAt(i).getLeft() == banners.getScrollX()) {
                banners.getChildAt(i).performClick();
            }
        }
        // Runs the click's queued work before follow reads the activity that the main screen
        // started.
        AppHost.idle();
        return AppHost.follow(main);
    }

    private static String shown(Activity web) {
        // Robolectric records the last URL given to the web view, which is what the screen chose
        // to show.
        return Shadows.shadowOf((WebView) web.findViewById(R.id.banner_web)).getLastLoadedUrl();
    }

    @Test
    public void aBannerOpensItsPageInTheWebScreen() throws Exception {
        Activity web = openBanner();

        assertEquals(ZhiboWebActivity.class, web.getClass());
        // The clicked banner must lead to the href of the first banner in the stub server's list.
        assertEquals(ApiServer.state().banners().get(0).href, shown(web));
        assertTrue(AppHost.fetch(shown(web)).contains("<title>新人欢迎礼</title>"));
    }

    @Test
    public void linksStayInTheScreenAndAPayResultReopensTheLastPage() throws Exception {
        WebView page = (WebView) openBanner().findViewById(R.id.banner_web);
        String link = "http://www.liveapp.example/activity/rank.html";
        // A true return means the screen's WebViewClient handles the link itself, and the next
        // line shows it is loaded in the same web view.
        assertTrue(Shadows.shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link));
        assertEquals(link, Shadows.shadowOf(page).getLastLoadedUrl());

        // Builds a new, separate web screen with a pay_result extra. It never loaded link itself,
        // so showing link proves the last page is kept beyond the first activity instance.
        Intent payReturn = new Intent(page.getContext(), ZhiboWebActivity.class).putExtra("pay_result", "success");
        Activity again = Robolectric.buildActivity(ZhiboWebActivity.class, payReturn).setup().get();
        assertEquals(link, shown(again));
    }
}
