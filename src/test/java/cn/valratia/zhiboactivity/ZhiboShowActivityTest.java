/*
 * Checks the account-id login screen reached from the launch screen. A known id and password reach
 * ZhiboMainActivity and set the local user, while a wrong password or an empty id is refused with
 * the app's toast.
 */
package cn.valratia.zhiboactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.valratia.AppHost;
import cn.valratia.R;
import cn.valratia.manager.AppKernelManager;

@RunWith(RobolectricTestRunner.class)
public class ZhiboShowActivityTest {

    private Activity show;

    @Before
    public void open() throws Exception {
        AppHost.startServers();
        show = AppHost.follow(AppHost.click(AppHost.launch(), R.id.zhibo_show));
    }

    private Activity login(String id, String password) throws Exception {
        ((EditText) show.findViewById(R.id.zhibo_login_edt_username)).setText(id);
        ((EditText) show.findViewById(R.id.zhibo_login_edt_password)).setText(password);
        // Returns the activity opened by pressing login, or null when the login is refused.
        return AppHost.follow(AppHost.click(show, R.id.zhibo_login_btn_login));
    }

    @Test
    public void accountIdLoginReachesTheMainScreen() throws Exception {
        assertEquals(ZhiboMainActivity.class, login("10002", "secret2024").getClass());
        // A successful login stores the account id as the local user's id.
        assertEquals(10002, AppKernelManager.localUserInfo.getAiUserId());
    }

    @Test
    public void wrongPasswordOrEmptyFieldsAreRefusedWithTheAppsMessages() throws Exception {
        // A refused login opens no screen, and the toast tells which check failed.
        assertNull(login("10002", "secret2025"));
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(login("", "secret2024"));
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
    }
}
