/*
 * Checks how the city is filled in at login. With no location, the local user's city is the
 * default 彩虹. With a phone position and a geocoder result, the anchor's go-live record on the stub
 * server carries the geocoded locality. Setup clears the BaiduLocationUtils singleton so that each
 * test builds a new location client.
 */
package cn.valratia.zhiboactivity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Locale;

import cn.valratia.AppHost;
import cn.valratia.R;
import cn.valratia.manager.AppKernelManager;
import cn.valratia.zhiboutil.BaiduLocationUtils;

import stubs.server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ZhiboMainActivityTest {

    @Before
    public void servers() {
        AppHost.startServers();
        // Clears the private static instance so that a client cached by an earlier test is not
        // reused.
        ReflectionHelpers.setStaticField(BaiduLocationUtils.class, "sInstance", null); // as in a new process
    }

    @Test
    public void withoutALocationTheCityIsTheDefaultOne() throws Exception {
        // Clearing the local user makes login create it afresh, so no city remains from an earlier
        // test.
        AppKernelManager.localUserInfo = null; // as in a new process
        AppHost.loginByPhone("13800138001", "password01");

        assertEquals("彩虹", AppKernelManager.localUserInfo.getMacCity());
    }

    @Test
    public void thePhonesPositionGivesTheCityTheAnchorGoesLiveIn() throws Exception {
        Context phone = RuntimeEnvironment.getApplication();
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        // The Geocoder shadow returns the address set below whatever these coordinates are.
        here.setLatitude(30.66);
        here.setLongitude(104.06);
        Shadows.shadowOf((LocationManager) phone.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        Address address = new Address(Locale.CHINA);
        address.setLocality("成都市");
        // Reaches the Geocoder through private fields of the location client, so the shadow set
        // next is the one that client queries.
        Geocoder geocoder = ReflectionHelpers.getField(ReflectionHelpers.getField(BaiduLocationUtils.getInstance(phone), "mLocationClient"), "geocoder");
        Shadows.shadowOf(geocoder).setFromLocation(Arrays.asList(address));

        Activity main = AppHost.loginByPhone("13900139001", "anchor2001");
        AppHost.click(main, R.id.iv_zhibo);
        PlayRoomActivity play = (PlayRoomActivity) AppHost.follow(main);
        AppHost.runStartedServices();
        // Turning the moments share off lets the start press go straight to starting the show,
        // without the share screen in between.
        AppHost.click(play, R.id.iv_share_circle);
        AppHost.click(play, R.id.bt_start);

        assertEquals("成都市", ApiServer.state().user(20001).anchor.pos);
    }
}
