/*
 * Tests coin recharges through Alipay from the me tab's recharge screen, against stub servers and
 * a stub PayTask whose next answer can be preset. Each test logs in and opens the recharge list.
 * payWith taps a package row, then a payment option in the dialog that follows; WeixinPayTest
 * reuses it. The stub server's order list and balance show whether a payment counted.
 */
package cn.valratia.zhibopay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.valratia.AppHost;
import cn.valratia.R;
import stubs.server.ApiServer;
import stubs.server.ApiState;

@RunWith(RobolectricTestRunner.class)
public class AlipayTest {

    /**
     * The recharge screen; its balance label is read after each payment.
     */
    private Activity money;

    @Before
    public void recharge() throws Exception {
        AppHost.startServers();
        money = AppHost.follow(AppHost.click(AppHost.click(AppHost.loginByPhone("13800138001", "password01"), R.id.iv_zhibo_me), R.id.zhibo_rl_chong));
    }

    @After
    public void stop() {
        ApiServer.stop();
    }

    /** Picks the package at this row and the way to pay (an option of the dialog). */
    static void payWith(Activity money, int row, int way) {
        AppHost.tapRow((ListView) money.findViewById(R.id.lv_zhibo_chong), row);
        // way is the id of a view in the dialog: ll_dia_zhi for Alipay here, ll_dia_wei in the
        // WeChat tests.
        AppHost.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), way);
    }

    private String balance() {
        return ((TextView) money.findViewById(R.id.tv_zhibo_monnum)).getText().toString();
    }

    @Test
    public void alipayRechargeIsRefusedAsUnpaidAndTheBalanceStays() {
        // The seeded balance before any payment.
        assertEquals("3000", balance());

        payWith(money, 0, R.id.ll_dia_zhi);

        // Row 0 creates one Alipay order of 5, stored as "zfb" and unpaid. With no preset answer
        // the payment is reported as failed and the balance stays the same.
        List<ApiState.Order> orders = ApiServer.state().orders();
        assertEquals(1, orders.size());
        assertEquals(5, orders.get(0).money);
        assertEquals("zfb", orders.get(0).paytype);
        assertFalse(orders.get(0).paid);
        assertTrue(ShadowToast.showedToast("支付失败!"));
        assertEquals("3000", balance());
        assertEquals(3000, ApiServer.state().user(10001).balance());
    }

    @Test
    public void anUnclearAlipayAnswerRechecksTheBalanceWithTheServer() {
        payWith(money, 0, R.id.ll_dia_zhi);
        // The first order is marked paid on the server, and an unclear status of 4001 is preset
        // for the next payment's answer.
        ApiServer.state().markPaid(ApiServer.state().orders().get(0).order_id);
        PayTask.setNextResult("resultStatus={4001};memo={};result={}");

        payWith(money, 1, R.id.ll_dia_zhi);

        // On the unclear answer the shown balance follows the server rather than the reply. 8000
        // is 3000 plus the 5000 credited for the order of 5 that was marked paid; the second order
        // is never paid.
        assertEquals("支付成功!", ShadowToast.getTextOfLatestToast());
        assertEquals("8000", balance());
    }
}
