package cn.valratia.zhiboactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import cn.valratia.AppHost;
import cn.valratia.R;
import cn.valratia.manager.AppKernelManager;
import cn.valratia.zhibofragment.FuwutiaokuanFragment;
import com.dalrabex.live.wxapi.WXEntryActivity;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import stubs.server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ZhiboWelcomeActivityTest {

    private Activity welcome;

    @Before
    public void launch() throws Exception {
        AppHost.startServers();
        welcome = AppHost.launch();
    }

    /**
     * Clicks, idles, then pops the last started intent; returns null when the click started
     * nothing.
     */
    private Activity click(int id) throws Exception {
        welcome.findViewById(id).performClick();
        AppHost.idle();
        return AppHost.follow(welcome);
    }

    @Test
    public void launcherFromTheManifestIsTheWelcomeScreen() {
        assertEquals(ZhiboWelcomeActivity.class, welcome.getClass());
        assertTrue(AppHost.texts(welcome).containsAll(Arrays.asList("微信登录", "QQ登录", "账号登录", "微博登录", "手机登录", "服务条款")));
    }

    @Test
    public void eachButtonOpensTheScreenTheCodeNames() throws Exception {
        // Each click pops its own intent through follow, so the next check sees only the screen
        // that its own button started.
        assertEquals(ZhiboShowActivity.class, click(R.id.zhibo_show).getClass());
        assertEquals(ZhiboLoginActivity.class, click(R.id.tv_phone).getClass());
        assertEquals(FuwutiaokuanFragment.class, click(R.id.tv_tiaokuan).getClass());
    }

    @Test
    public void weChatSignInGoesThroughTheEntryScreenAndLogsInTheBoundUser() throws Exception {
        // The first click, with no response prepared, only starts the entry screen; it is built
        // and set up directly, like the system would.
        welcome.findViewById(R.id.zhibo_wei_log).performClick();
        AppHost.idle();
        Robolectric.buildActivity(WXEntryActivity.class, Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        AppHost.idle();

        SendAuth.Resp resp = new SendAuth.Resp();
        // The code is the one ApiServer binds to the account that maps to user 10001.
        resp.code = ApiServer.state().wechatCode("wx-open-10001");
        WXAPIFactory.setNextResp(resp);
        welcome.findViewById(R.id.zhibo_wei_log).performClick();
        AppHost.idle();
        Intent sent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.dalrabex.live.wxapi.WXEntryActivity", sent.getComponent().getClassName());

        Robolectric.buildActivity(WXEntryActivity.class, sent).setup();
        AppHost.idle();
        assertEquals(ZhiboMainActivity.class, AppHost.follow(welcome).getClass());
        assertEquals(10001, AppKernelManager.localUserInfo.getAiUserId());
        // Exactly one receiver that the welcome screen registered listens for this action.
        assertEquals(1, AppHost.broadcastTo(welcome, new Intent("ACTION_WECHAT_AUTH_MESSAGE")));
    }

    @Test
    public void cancelledQqSignInSaysSoAndWeiboSignInLogsInItsUser() throws Exception {
        // QQ with no prepared result fails: a toast appears and no screen starts.
        AppHost.click(welcome, R.id.zhibo_qq_log);
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        assertNull(AppHost.follow(welcome));

        Bundle values = new Bundle();
        values.putString("access_token", "weibo-token");
        values.putString("expires_in", "3600");
        values.putString("uid", "5510003");
        SsoHandler.setNextValues(values);
        AppHost.click(welcome, R.id.zhibo_weibo_log);
        assertEquals(ZhiboMainActivity.class, AppHost.follow(welcome).getClass());
        assertEquals(10003, AppKernelManager.localUserInfo.getAiUserId());
    }
}
