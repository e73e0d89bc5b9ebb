/*
 * Robolectric tests for the settings screen of a user logged in by phone. Setup starts the stub
 * servers, mounts external storage and writes a cached image, then follows the "me" page into
 * settings. Each test drives one action there and checks the result: clearing the cache, clearing
 * it while leaving the screen, the about page, and logging out.
 */
package cn.valratia.zhibofragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.os.Environment;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import cn.valratia.AppHost;
import cn.valratia.R;
import cn.valratia.dao.DaoManager;
import cn.valratia.info.InfoLocalUser;
import cn.valratia.manager.AppKernelManager;
import cn.valratia.zhiboactivity.ZhiboWelcomeActivity;

@RunWith(RobolectricTestRunner.class)
public class ZhiboSetFragmentTest {

    private File cached;
    private Activity settings;

    @Before
    public void openSettings() throws Exception {
        // The servers must be up before loginByPhone, which the rest of the setup builds on.
        AppHost.startServers();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        cached = new File(Environment.getExternalStorageDirectory(), "valraTia/imgcache/a.jpg");
        // mkdirs creates the cache directory; without it FileOutputStream would fail on the
        // missing parent.
        cached.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(cached);
        // 1572864 bytes is 1.5 × 1048576, which the screen must show as "1.5MB".
        out.write(new byte[1572864]);
        out.close();
        Activity main = AppHost.click(AppHost.loginByPhone("13800138001", "password01"), R.id.iv_zhibo_me);
        settings = AppHost.follow(AppHost.click(main, R.id.zhibo_rl_set));
    }

    private String shown(int id) {
        return ((TextView) settings.findViewById(id)).getText().toString();
    }

    @Test
    public void clearingTheCacheDeletesItsFilesAndShowsZero() {
        assertEquals("10001", shown(R.id.tv_zhibo_set_id));
        assertEquals("1.5MB", shown(R.id.tv_zhibo_set_m));
        AppHost.click(settings, R.id.zhibo_set_huan);
        assertFalse(cached.exists());
        assertEquals("0.0MB", shown(R.id.tv_zhibo_set_m));
    }

    @Test
    public void leavingSettingsWhileTheCacheIsClearedStillClearsIt() {
        // The test clicks the view directly and closes settings before AppHost.idle runs pending
        // work, so the deletion must still finish after the screen is gone.
        settings.findViewById(R.id.zhibo_set_huan).performClick();
        AppHost.close(settings);
        AppHost.idle();
        assertFalse(cached.exists());
    }

    @Test
    public void aboutShowsTheAppVersion() {
        AppHost.click(settings, R.id.zhibo_set_us);
        assertEquals("关于我们", shown(R.id.tv_zhibo_set_title));
        assertEquals("版本号：V3.3.802.0", shown(R.id.tv_appversion));
    }

    @Test
    public void logOutForgetsTheSessionAndOpensTheWelcomeScreen() throws Exception {
        Activity next = AppHost.follow(AppHost.click(settings, R.id.zhibo_set_tui));

        assertEquals(ZhiboWelcomeActivity.class, next.getClass());
        // Logout must reset both the in-memory user and the first stored user row to id 0 and an
        // empty token.
        assertEquals(0, AppKernelManager.localUserInfo.getAiUserId());
        assertEquals("", AppKernelManager.localUserInfo.getToken());
        InfoLocalUser stored = DaoManager.getInstance()._daoUser.getAll().get(0);
        assertEquals(0, stored.getAiUserId());
        assertEquals("", stored.getToken());
    }
}
