/*
 * Exercises the forgotten-password path of the phone login screen against the stub API server. The
 * first test requests an SMS code and enters the code the server recorded. It then sets a new
 * password and checks that the server stored it and that only the new password logs in. The second
 * test asks for a code for an unregistered number. It then checks that the code button recovers,
 * so a later request for a registered number goes through.
 */
package cn.valratia.zhibofragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import cn.valratia.AppHost;
import cn.valratia.R;
import cn.valratia.zhiboactivity.ZhiboMainActivity;
import stubs.server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordFragmentTest {

    @Test
    public void resetThePasswordWithTheSmsCodeThenOnlyTheNewOneLogsIn() throws Exception {
        AppHost.startServers();
        Activity login = AppHost.follow(AppHost.click(AppHost.launch(), R.id.tv_phone));
        AppHost.click(login, R.id.tv_zhibo_forget);
        ((EditText) login.findViewById(R.id.et_zhibo_phonenum)).setText("13800138002");
        // Requesting the code makes the server record one for this phone, read back on the next
        // line under kind "3".
        AppHost.click(login, R.id.tv_zhibo_r_yan);
        ((EditText) login.findViewById(R.id.et_zhibo_yanzheng)).setText(ApiServer.state().verifyCode("13800138002", "3"));
        ((EditText) login.findViewById(R.id.et_zhibo_r_pass)).setText("changed2025");
        AppHost.click(login, R.id.btn_zhibo_register);

        assertEquals("changed2025", ApiServer.state().userByPhone("13800138002").password);
        // loginByPhone yields null when login fails, so the old password must now be refused.
        assertNull(AppHost.loginByPhone("13800138002", "secret2024"));
        assertEquals(ZhiboMainActivity.class, AppHost.loginByPhone("13800138002", "changed2025").getClass());
    }

    @Test
    public void aRefusedCodeRequestLetsTheUserAskAgain() throws Exception {
        AppHost.startServers();
        Activity login = AppHost.follow(AppHost.click(AppHost.launch(), R.id.tv_phone));
        AppHost.click(login, R.id.tv_zhibo_forget);
        EditText phone = (EditText) login.findViewById(R.id.et_zhibo_phonenum);
        phone.setText("13800138099");
        AppHost.click(login, R.id.tv_zhibo_r_yan);
        assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());
        // Runs main-thread work scheduled within the next second, so the code button has settled
        // before it is checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        TextView code = (TextView) login.findViewById(R.id.tv_zhibo_r_yan);
        assertTrue(code.isEnabled());
        assertEquals("获取验证码", code.getText().toString());
        phone.setText("13800138002");
        // The button must send a real request again: a code recorded for the registered phone
        // proves it did.
        AppHost.tap(code);
        assertNotNull(ApiServer.state().verifyCode("13800138002", "3"));
    }
}
