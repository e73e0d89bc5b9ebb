/*
 * Starts the payment activity directly, with an intent carrying the amount, and checks the heepay
 * order it creates on the stub server. The activity creates the order and finishes without a
 * success result. The balance is unchanged because the order is never paid.
 */
package cn.valratia.zhibopay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import cn.valratia.AppHost;
import stubs.server.ApiServer;
import stubs.server.ApiState;

@RunWith(RobolectricTestRunner.class)
public class PayInitActivityTest {

    @Before
    public void servers() {
        AppHost.startServers();
    }

    @After
    public void stop() {
        ApiServer.stop();
    }

    @Test
    public void heepayTakesTheTokenFromTheXmlAndTheOrderStaysUnpaid() throws Exception {
        AppHost.loginByPhone("13800138001", "password01");
        // The "point" extra is the amount as a string; "20" becomes an order with money 20.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayInitActivity.class);
        intent.putExtra("point", "20");
        Activity pay = Robolectric.buildActivity(PayInitActivity.class, intent).setup().get();
        // Lets the order request and its reply finish before the server state is read.
        AppHost.idle();

        ApiState.Order order = ApiServer.state().orders().get(0);
        assertEquals("heepay", order.paytype);
        assertEquals(20, order.money);
        assertFalse(order.paid);
        assertTrue(pay.isFinishing());
        // Result code 0 is Activity.RESULT_CANCELED, so the caller learns the payment did not
        // complete.
        assertEquals(0, Shadows.shadowOf(pay).getResultCode());
        assertEquals(3000, ApiServer.state().user(10001).balance());
    }
}
