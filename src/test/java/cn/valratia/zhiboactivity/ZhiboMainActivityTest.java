package cn.valratia.zhiboactivity;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.valratia.AppHost;
import cn.valratia.manager.AppKernelManager;

@RunWith(RobolectricTestRunner.class)
public class ZhiboMainActivityTest {

    @Before
    public void servers() {
        AppHost.startServers();
    }

    @Test
    public void withoutALocationTheCityIsTheDefaultOne() throws Exception {
        AppKernelManager.localUserInfo = null; // as in a new process
        AppHost.loginByPhone("13800138001", "password01");

        assertEquals("彩虹", AppKernelManager.localUserInfo.getMacCity());
    }
}
