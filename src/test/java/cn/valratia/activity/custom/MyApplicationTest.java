/*
 * Tests the toasts the app shows when connectivity changes: switchTo sets the active network on
 * the shadow ConnectivityManager, broadcasts CONNECTIVITY_ACTION, idles and returns the latest
 * toast text. No network at all gives the disconnected message; only mobile data gets the data-use
 * warning.
 */
package cn.valratia.activity.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import cn.valratia.AppHost;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        AppHost.startServers();
        AppHost.launch();
    }

    /** The network the phone is on becomes the given one (null: none), and Android says so. */
    private String switchTo(NetworkInfo network) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(network);
        // Reset first, so a null result means this switch showed no toast rather than echoing an
        // older one.
        ShadowToast.reset();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppHost.idle();
        return ShadowToast.getTextOfLatestToast();
    }

    private static NetworkInfo network(int type) {
        // A connected, available network of the given type, with subtype 0.
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
    }

    @Test
    public void losingTheNetworkSaysSo() {
        assertEquals("亲，你断网了，快找妈妈充网费吧！", switchTo(null));
    }

    @Test
    public void onlyMobileDataIsWarnedAbout() {
        assertEquals("土豪，你切换到了移动网络，注意流量使用吧！", switchTo(network(ConnectivityManager.TYPE_MOBILE)));
        assertNull(switchTo(network(ConnectivityManager.TYPE_WIFI)));
        assertNull(switchTo(network(ConnectivityManager.TYPE_ETHERNET)));
        // A disconnected, unavailable Wi-Fi network counts as no network, not as Wi-Fi.
        assertEquals("亲，你断网了，快找妈妈充网费吧！", switchTo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED)));
    }
}
