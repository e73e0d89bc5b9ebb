/*
 * Tests WeChat recharges from the recharge screen, using a stub WeChat SDK whose next payment
 * response can be preset. A success reported by the client alone credits no coins. Only after the
 * stub server marks the order paid does following the app into its payment entry activity show
 * success and the new balance. The WeChat API static is reset before each test so it is made again
 * for that test's application.
 */
package cn.valratia.zhibopay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.TextView;

import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import cn.valratia.AppHost;
import cn.valratia.R;
import stubs.server.ApiServer;
import stubs.server.ApiState;

@RunWith(RobolectricTestRunner.class)
public class WeixinPayTest {

    private Activity money;

    @Before
    public void recharge() throws Exception {
        // WeixinPay keeps its WeChat API (made with the application) for the whole process; each test has a new application.
        Field api = WeixinPay.class.getDeclaredField("sWXAPI");
        // setAccessible is needed for the private field; set(null, null) clears it, the first null
        // standing for the missing instance of a static field.
        api.setAccessible(true);
        api.set(null, null);
        AppHost.startServers();
        money = AppHost.follow(AppHost.click(AppHost.click(AppHost.loginByPhone("13800138001", "password01"), R.id.iv_zhibo_me), R.id.zhibo_rl_chong));
    }

    @After
    public void stop() {
        ApiServer.stop();
    }

    private String balance() {
        return ((TextView) money.findViewById(R.id.tv_zhibo_monnum)).getText().toString();
    }

    @Test
    public void weChatRechargeIsCreditedOnlyOnceTheOrderIsPaid() throws Exception {
        // A response with errCode 0 reports success from the WeChat side.
        PayResp paid = new PayResp();
        paid.errCode = 0;
        WXAPIFactory.setNextResp(paid);

        AlipayTest.payWith(money, 1, R.id.ll_dia_wei);

        ApiState.Order order = ApiServer.state().orders().get(0);
        assertEquals("wechat", order.paytype);
        // Despite the success response, the order is still unpaid and nothing has been credited.
        assertFalse(order.paid);
        assertEquals("3000", balance());
        assertEquals(3000, ApiServer.state().user(10001).balance());

        ApiServer.state().markPaid(order.order_id);
        // Once the order is paid, following the recharge screen leads into WXPayEntryActivity,
        // which shows the success toast and the new balance.
        assertEquals("com.dalrabex.live.wxapi.WXPayEntryActivity", AppHost.follow(money).getClass().getName());

        assertEquals("微信支付成功！", ShadowToast.getTextOfLatestToast());
        // 23000 is 3000 plus 20000 for the row-1 package.
        assertEquals("23000", balance());
    }

    @Test
    public void aCancelledWeChatPaymentSaysSoAndKeepsTheBalance() throws Exception {
        // No response is preset here; the payment ends in the cancelled message and the order
        // stays unpaid.
        AlipayTest.payWith(money, 0, R.id.ll_dia_wei);
        AppHost.follow(money);

        assertEquals("微信支付已取消!", ShadowToast.getTextOfLatestToast());
        assertFalse(ApiServer.state().orders().get(0).paid);
        assertEquals("3000", balance());
    }
}
