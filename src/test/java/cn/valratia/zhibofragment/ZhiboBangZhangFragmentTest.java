/*
 * Tests binding a withdrawal account from the me tab's withdraw screen against the stub API
 * server. withdraw logs in, opens the me tab and follows the screen its withdraw entry starts;
 * text and type read and set a TextView by id. The tests cover three cases: a first binding with
 * an SMS code, the order in which missing or wrong input is refused, and an already bound anchor
 * whose form opens filled in. The servers start before each test and the API server stops after
 * it.
 */
package cn.valratia.zhibofragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.valratia.AppHost;
import cn.valratia.R;
import stubs.server.ApiServer;
import stubs.server.ApiState;

@RunWith(RobolectricTestRunner.class)
public class ZhiboBangZhangFragmentTest {

    private static final String PHONE = "13800138001";

    @Before
    public void servers() {
        AppHost.startServers();
    }

    @After
    public void stop() {
        ApiServer.stop();
    }

    private static Activity withdraw(String phone, String password) throws Exception {
        // click returns an activity, so the calls chain; follow then yields the withdraw activity
        // started by the last click.
        return AppHost.follow(AppHost.click(AppHost.click(AppHost.loginByPhone(phone, password), R.id.iv_zhibo_me), R.id.zhibo_rl_ti));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    @Test
    public void aUserWithoutAnAccountBindsOneWithTheSmsCode() throws Exception {
        Activity money = withdraw(PHONE, "password01");
        // A fresh user shows no bound account and a count of 0.
        assertEquals("未绑定", text(money, R.id.textView3));
        assertEquals("0", text(money, R.id.tv_ren_count));

        // The account form opens inside the same activity, so its fields are read from money.
        AppHost.click(money, R.id.btn_zhibo_ti);
        assertEquals("提现账户", text(money, R.id.tv_zhibo_money_title));
        // The phone field is filled in from the logged-in user.
        assertEquals(PHONE, text(money, R.id.tv_bang_phone));
        type(money, R.id.tv_bang_name, "王晴");
        type(money, R.id.tv_bang_zhang, "qing@example.com");
        type(money, R.id.tv_bang_caid, "110101199206150011");
        // The code is requested first; verifyCode then reads what the server recorded for this
        // phone under kind "4".
        AppHost.click(money, R.id.tv_yanz);
        type(money, R.id.ed_zhibo_yan, ApiServer.state().verifyCode(PHONE, "4"));
        AppHost.click(money, R.id.btn_bang);

        assertEquals("绑定成功！", ShadowToast.getTextOfLatestToast());
        // User 10001 is the one logged in by PHONE; the stored account must hold the entered name,
        // the account and that phone.
        ApiState.WithdrawAccount account = ApiServer.state().user(10001).withdrawAccount;
        assertEquals("王晴", account.user_name);
        assertEquals("qing@example.com", account.alipay_num);
        assertEquals(PHONE, account.user_mobile);
        // The status on the withdraw screen updates without reopening it.
        assertEquals("已绑定", text(money, R.id.textView3));
    }

    @Test
    public void missingFieldsAndAWrongCodeBindNothing() throws Exception {
        Activity money = withdraw(PHONE, "password01");
        AppHost.click(money, R.id.zhibo_rl_zhang);

        // With an empty form, the name is checked first.
        AppHost.click(money, R.id.btn_bang);
        assertEquals("请输入您的真实姓名", ShadowToast.getTextOfLatestToast());
        type(money, R.id.tv_bang_name, "王晴");
        type(money, R.id.tv_bang_zhang, "qing@example.com");
        type(money, R.id.tv_bang_caid, "110101199206150011");
        // With name, account and id filled, the missing code is the next thing refused.
        AppHost.click(money, R.id.btn_bang);
        assertEquals("请输入您的验证信息", ShadowToast.getTextOfLatestToast());

        type(money, R.id.ed_zhibo_yan, "000000");
        AppHost.click(money, R.id.btn_bang);
        // A wrong code is refused too, and the server holds no account afterwards.
        assertEquals("绑定失败！验证码错误", ShadowToast.getTextOfLatestToast());
        assertNull(ApiServer.state().user(10001).withdrawAccount);
    }

    @Test
    public void aBoundAccountOpensFilledInForChanging() throws Exception {
        // An anchor login whose stub user already has a bound account.
        Activity money = withdraw("13900139001", "anchor2001");
        AppHost.click(money, R.id.zhibo_rl_zhang);

        assertEquals("李小美", text(money, R.id.tv_bang_name));
        assertEquals("13900139001", text(money, R.id.tv_bang_zhang));
        assertEquals("310101199503080021", text(money, R.id.tv_bang_caid));
        // The bind button reads 修改 when an account exists.
        assertEquals("修改", text(money, R.id.btn_bang));
    }
}
