package cn.valratia.zhibofragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.valratia.AppHost;
import cn.valratia.dao.DaoManager;
import cn.valratia.info.InfoLocalUser;
import cn.valratia.manager.AppKernelManager;
import cn.valratia.zhiboactivity.ZhiboMainActivity;

@RunWith(RobolectricTestRunner.class)
public class ZhiboLogFragmentTest {

    @Before
    public void servers() {
        AppHost.startServers();
    }

    @Test
    public void phoneLoginReachesTheMainScreenAndStoresTheUser() throws Exception {
        Activity next = AppHost.loginByPhone("13800138001", "password01");

        assertEquals(ZhiboMainActivity.class, next.getClass());
        assertEquals(10001, AppKernelManager.localUserInfo.getAiUserId());
        // The first stored user is the one just logged in, and it holds the same token as the
        // session.
        InfoLocalUser stored = DaoManager.getInstance()._daoUser.getAll().get(0);
        assertEquals(10001, stored.getAiUserId());
        assertEquals(AppKernelManager.localUserInfo.getToken(), stored.getToken());
    }

    @Test
    public void wrongPasswordStaysAndSaysSo() throws Exception {
        assertNull(AppHost.loginByPhone("13800138001", "password02"));
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unknownPhoneIsAlsoAWrongCredential() throws Exception {
        // An unknown phone gets the same message as a wrong password.
        assertNull(AppHost.loginByPhone("13700000000", "password01"));
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
    }
}
