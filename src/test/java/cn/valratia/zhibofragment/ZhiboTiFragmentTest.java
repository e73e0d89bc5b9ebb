/*
 * Robolectric tests for the withdrawal screens of an anchor account, run against the stub
 * ApiServer. Setup logs in and opens the withdrawal section, and the server is stopped after each
 * test. The amount and code helpers stand in for a user's typing on the amount and code screens.
 * Tests change the shared ApiState inside synchronized blocks on that state, so the server sees
 * each change whole. They cover the full withdrawal and its records, refusals on the client and on
 * the server, a wrong SMS code, the rules page without a network, and an empty record list.
 */
package cn.valratia.zhibofragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jungly.gridpasswordview.GridPasswordView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.valratia.AppHost;
import cn.valratia.R;
import cn.valratia.zhiboui.TiXianDialog;
import stubs.server.ApiServer;
import stubs.server.ApiState;

@RunWith(RobolectricTestRunner.class)
public class ZhiboTiFragmentTest {

    private static final String PHONE = "13900139001";
    private Activity money;

    @Before
    public void withdraw() throws Exception {
        AppHost.startServers();
        money = AppHost.follow(AppHost.click(AppHost.click(AppHost.loginByPhone(PHONE, "anchor2001"), R.id.iv_zhibo_me), R.id.zhibo_rl_ti));
    }

    @After
    public void stop() {
        ApiServer.stop();
    }

    private String text(int id) {
        return ((TextView) money.findViewById(id)).getText().toString();
    }

    /** Types the amount on the amount screen and asks to withdraw it. */
    private void amount(String yuan) {
        ((EditText) money.findViewById(R.id.et_ti_num)).setText(yuan);
        AppHost.click(money, R.id.btn_tixian);
    }

    /** Types the code into the code cells and confirms. */
    private void code(String code) {
        GridPasswordView cells = (GridPasswordView) money.findViewById(R.id.gpv_customUi);
        // GridPasswordView takes no setText here, so the code goes in through its input
        // connection, as a keyboard's commit would.
        cells.onCreateInputConnection(new EditorInfo()).commitText(code, 1);
        AppHost.click(money, R.id.btn_zhibo_yan);
    }

    @Test
    public void withdrawLeavesTheIncomeAndShowsInTheRecords() {
        assertEquals("已绑定", text(R.id.textView3));
        // The income of 84.00 is the upper limit that the amount checks below test.
        assertEquals("84.00", text(R.id.tv_ren_count));
        AppHost.click(money, R.id.btn_zhibo_ti);
        assertEquals("84.00", text(R.id.tv_can_num));

        amount("20");
        assertEquals("账户验证", text(R.id.tv_zhibo_money_title));
        // The stub server holds the code it issued to this phone, so the test can enter the real
        // one.
        code(ApiServer.state().verifyCode(PHONE, "4"));

        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof TiXianDialog && d.isShowing()));
        List<ApiState.Withdrawal> done = ApiServer.state().withdrawals(20001);
        assertEquals(1, done.size());
        // The 20 yuan entered is stored as 2000 cents.
        assertEquals(2000, done.get(0).cents);
        // The shown income drops from 84.00 to 64.00 by the 20.00 withdrawn.
        assertEquals("64.00", text(R.id.tv_ren_count));

        AppHost.click(money, R.id.iv_zhibo_ji_title);
        assertTrue(AppHost.texts(money).contains("提现20.00元"));
        assertTrue(AppHost.texts(money).contains("审核中"));
        // Tapping row 1 opens the detail of the withdrawal just made, whose order id must match
        // the server's.
        AppHost.tapRow((ListView) money.findViewById(R.id.zhibo_ji_lv), 1);
        assertEquals(done.get(0).order_id, text(R.id.tv_shen_dan));
        assertEquals("您的订单正在审核，请耐心等待", text(R.id.tv_shen_content));

        synchronized (ApiServer.state()) {
            // Marking the withdrawal as processed on the server means the list must show "已处理"
            // once the screen goes back and reloads.
            done.get(0).status = "1";
        }
        AppHost.click(money, R.id.iv_zhibo_back);
        assertTrue(AppHost.texts(money).contains("已处理"));
    }

    @Test
    public void amountsOutsideTheLimitsAreRefusedOnTheAmountScreen() {
        AppHost.click(money, R.id.btn_zhibo_ti);

        amount("");
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        // 9.5 is under the 10 yuan minimum, and 84.01 is one cent over the 84.00 shown.
        amount("9.5");
        assertEquals("最小提现金额为10元", ShadowToast.getTextOfLatestToast());
        amount("84.01");
        assertEquals("您输入的金额超出可提现金额", ShadowToast.getTextOfLatestToast());

        assertNotNull(money.findViewById(R.id.btn_tixian));
        // A null code proves no SMS was requested, as each amount was refused before the code
        // screen.
        assertNull(ApiServer.state().verifyCode(PHONE, "4"));
    }

    @Test
    public void anAmountThatIsNotANumberAsksForTheAmount() {
        AppHost.click(money, R.id.btn_zhibo_ti);

        // Text that is not a number gets the same toast as an empty field.
        amount("1,5");
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        // The reset ensures the next assertion can't pass on the toast left by the previous input.
        ShadowToast.reset();
        amount("-");
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());

        assertNotNull(money.findViewById(R.id.btn_tixian));
        assertNull(ApiServer.state().verifyCode(PHONE, "4"));
        assertEquals(0, ApiServer.state().withdrawals(20001).size());
    }

    @Test
    public void theServerRefusesMoreThanTheIncomeAndAnUnboundAccount() {
        AppHost.click(money, R.id.btn_zhibo_ti);
        ApiState.User anchor = ApiServer.state().user(20001);
        synchronized (ApiServer.state()) {
            // The screen still shows 84.00, so 50 passes the client check and any refusal must
            // come from the server's income.
            anchor.income = 20000;
        }

        amount("50");
        assertEquals("您输入的金额超出可提现金额", ShadowToast.getTextOfLatestToast());
        // With no code cells on screen, the flow stopped before the code step.
        assertNull(money.findViewById(R.id.gpv_customUi));

        synchronized (ApiServer.state()) {
            // With no withdrawal account, asking for 10 leads to the bind screen and records
            // nothing.
            anchor.withdrawAccount = null;
        }
        amount("10");
        assertNotNull(money.findViewById(R.id.btn_bang));
        assertEquals(0, ApiServer.state().withdrawals(20001).size());
    }

    @Test
    public void aWrongSmsCodeWithdrawsNothing() {
        AppHost.click(money, R.id.btn_zhibo_ti);
        amount("20");

        // A five-digit code is refused with its own toast, unlike a full code with a wrong value.
        code("12345");
        assertEquals("您输入的验证码有误", ShadowToast.getTextOfLatestToast());
        String right = ApiServer.state().verifyCode(PHONE, "4");
        // The cells still hold "12345", so one more digit completes a six-digit code; it is chosen
        // to differ from the right code, and the server rejects it.
        code(right.equals("123450") ? "1" : "0");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ApiServer.state().withdrawals(20001).size());
    }

    @Test
    public void theRulesPageOpensOnlyWithANetwork() {
        ConnectivityManager cm = (ConnectivityManager) money.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network makes the app see itself as offline.
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        AppHost.click(money, R.id.tv_tixianguize);
        assertEquals("网络异常，请稍后再试", ShadowToast.getTextOfLatestToast());
        // The title staying "提现" shows the rules page did not open.
        assertEquals("提现", text(R.id.tv_zhibo_money_title));

        Shadows.shadowOf(cm).setActiveNetworkInfo(online);
        AppHost.click(money, R.id.tv_tixianguize);
        assertEquals("提现规则", text(R.id.tv_zhibo_money_title));
    }

    @Test
    public void noRecordsShowTheEmptyView() {
        AppHost.click(money, R.id.iv_zhibo_ji_title);

        assertEquals("提现记录", text(R.id.tv_zhibo_money_title));
        // With no withdrawals made, the list's empty view must be visible.
        assertEquals(View.VISIBLE, money.findViewById(R.id.zhibo_jilu_null).getVisibility());
    }
}
