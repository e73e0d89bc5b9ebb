/*
 * Opens the terms screen from the welcome screen and checks it two ways. With a network, the web
 * view's URL is fetched over HttpURLConnection and must return 200, HTML and the terms heading.
 * With no active network, no screen opens and a toast explains why. The @Before method starts the
 * stub servers and launches the welcome screen for each test.
 */
package cn.valratia.zhibofragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import cn.valratia.AppHost;
import cn.valratia.R;

@RunWith(RobolectricTestRunner.class)
public class FuwutiaokuanFragmentTest {

    private Activity welcome;

    @Before
    public void launch() throws Exception {
        AppHost.startServers();
        welcome = AppHost.launch();
    }

    @Test
    public void termsPageShowsTheServersTerms() throws Exception {
        Activity terms = AppHost.follow(AppHost.click(welcome, R.id.tv_tiaokuan));
        String url = Shadows.shadowOf((WebView) terms.findViewById(R.id.wv_guanzhu)).getLastLoadedUrl();

        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, page.getResponseCode());
        assertTrue(page.getContentType().startsWith("text/html"));
        InputStream in = page.getInputStream();
        // The \A delimiter matches only at the start of input, so next() returns the whole body as
        // one token.
        String html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        in.close();
        // The HTML is passed as the failure message, so a wrong page shows what came back.
        assertTrue(html, html.contains("服务条款"));
    }

    @Test
    public void withoutANetworkTheTermsStayClosed() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network info makes the connectivity service report no connection.
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        // follow returns null because the tap started no activity.
        assertNull(AppHost.follow(AppHost.click(welcome, R.id.tv_tiaokuan)));
        assertEquals("网络异常，请稍后再试", ShadowToast.getTextOfLatestToast());
    }
}
