package cn.valratia.zhibofragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        // A code must be requested before the server has one to return for this phone.
        AppHost.click(login, R.id.tv_zhibo_r_yan);
        ((EditText) login.findViewById(R.id.et_zhibo_yanzheng)).setText(ApiServer.state().verifyCode("13800138002", "3"));
        ((EditText) login.findViewById(R.id.et_zhibo_r_pass)).setText("changed2025");
        AppHost.click(login, R.id.btn_zhibo_register);

        assertEquals("changed2025", ApiServer.state().userByPhone("13800138002").password);
        // The old password must no longer log in.
        assertNull(AppHost.loginByPhone("13800138002", "secret2024"));
        assertEquals(ZhiboMainActivity.class, AppHost.loginByPhone("13800138002", "changed2025").getClass());
    }
}
