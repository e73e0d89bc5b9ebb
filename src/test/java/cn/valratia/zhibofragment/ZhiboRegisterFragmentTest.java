/*
 * Tests phone registration. The @Before method launches the app, opens the phone login screen,
 * switches to registering, enters PHONE and asks for an SMS code. register then fills in a code
 * and a fixed password and submits. A correct code leads to a profile step, where a nickname
 * completes sign-up and opens the main screen. A wrong code creates no user.
 */
package cn.valratia.zhibofragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.valratia.AppHost;
import cn.valratia.R;
import cn.valratia.zhiboactivity.ZhiboMainActivity;
import stubs.server.ApiServer;
import stubs.server.ApiState;

@RunWith(RobolectricTestRunner.class)
public class ZhiboRegisterFragmentTest {

    private static final String PHONE = "13912345678";
    private Activity login;

    @Before
    public void openRegister() throws Exception {
        AppHost.startServers();
        login = AppHost.follow(AppHost.click(AppHost.launch(), R.id.tv_phone));
        AppHost.click(login, R.id.tv_zhibo_register);
        ((EditText) login.findViewById(R.id.et_zhibo_phonenum)).setText(PHONE);
        // Requesting the code here makes the server record one for PHONE under kind "1".
        AppHost.click(login, R.id.tv_zhibo_r_yan);
    }

    private Activity register(String code) {
        ((EditText) login.findViewById(R.id.et_zhibo_yanzheng)).setText(code);
        ((EditText) login.findViewById(R.id.et_zhibo_r_pass)).setText("newpass123");
        AppHost.click(login, R.id.btn_zhibo_register);
        // Returns the same login activity, since registration stays inside it.
        return login;
    }

    @Test
    public void registerWithTheSmsCodeThenNameTheProfileAndReachTheMainScreen() throws Exception {
        String code = ApiServer.state().verifyCode(PHONE, "1");
        assertNotNull(code);
        register(code);
        // Success switches the same screen to the profile step.
        assertEquals("个人资料", ((TextView) login.findViewById(R.id.tv_zhibo_log_title)).getText().toString());

        ((EditText) login.findViewById(R.id.et_zhibo_nicheng)).setText("新人");
        Activity next = AppHost.follow(AppHost.click(login, R.id.btn_onle_set));

        assertEquals(ZhiboMainActivity.class, next.getClass());
        // The server now holds the user with the chosen password and nickname.
        ApiState.User user = ApiServer.state().userByPhone(PHONE);
        assertEquals("newpass123", user.password);
        assertEquals("新人", user.nick);
    }

    @Test
    public void aWrongCodeIsRefusedAndNoUserIsMade() {
        register("000000");
        assertNull(ApiServer.state().userByPhone(PHONE));
        // The test checks only that some toast appeared, not its text.
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }
}
