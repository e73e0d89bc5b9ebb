package cn.valratia.zhiboactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import cn.valratia.AppHost;
import cn.valratia.R;
import cn.valratia.zhibofragment.FuwutiaokuanFragment;

@RunWith(RobolectricTestRunner.class)
public class ZhiboWelcomeActivityTest {

    private Activity welcome;

    @Before
    public void launch() throws Exception {
        AppHost.startServers();
        welcome = AppHost.launch();
    }

    private Activity click(int id) throws Exception {
        welcome.findViewById(id).performClick();
        AppHost.idle();
        return AppHost.follow(welcome);
    }

    @Test
    public void launcherFromTheManifestIsTheWelcomeScreen() {
        assertEquals(ZhiboWelcomeActivity.class, welcome.getClass());
        assertTrue(AppHost.texts(welcome).size() >= 6);
    }

    @Test
    public void eachButtonOpensTheScreenTheCodeNames() throws Exception {
        assertEquals(ZhiboShowActivity.class, click(R.id.zhibo_show).getClass());
        assertEquals(ZhiboLoginActivity.class, click(R.id.tv_phone).getClass());
        assertEquals(FuwutiaokuanFragment.class, click(R.id.tv_tiaokuan).getClass());
    }

    @Test
    public void weChatSignInGoesThroughTheWeChatEntryScreen() throws Exception {
        welcome.findViewById(R.id.zhibo_wei_log).performClick();
        AppHost.idle();
        Intent sent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.dalrabex.live.wxapi.WXEntryActivity", sent.getComponent().getClassName());
    }
}
