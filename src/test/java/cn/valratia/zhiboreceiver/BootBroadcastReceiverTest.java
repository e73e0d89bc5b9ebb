/*
 * Checks how the boot receiver and the boot service react to system broadcasts. A boot-completed
 * broadcast starts the service. While the service runs, screen and clock broadcasts also lead to
 * start requests for it; once it is destroyed, they lead to none.
 */
package cn.valratia.zhiboreceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import cn.valratia.AppHost;
import cn.valratia.zhiboservice.BootService;

@RunWith(RobolectricTestRunner.class)
public class BootBroadcastReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication android = Shadows.shadowOf(app);

    /**
     * Sends the action, runs pending work, and returns the next service start request or null;
     * each call uses up the request it returns.
     */
    private Intent broadcast(String action) {
        app.sendBroadcast(new Intent(action));
        AppHost.idle();
        return android.getNextStartedService();
    }

    @Test
    public void bootCompletedStartsTheBootService() {
        Intent started = broadcast(Intent.ACTION_BOOT_COMPLETED);

        assertEquals(BootService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void theRunningServiceHearsScreenChangesUntilItIsDestroyed() {
        // With no service running, screen-off starts nothing, so the later starts must come from
        // the running service.
        assertNull(broadcast(Intent.ACTION_SCREEN_OFF));
        // The service is built from the very intent the boot broadcast produced, then created and
        // started with flags 0 and start id 1.
        ServiceController<BootService> service =
                Robolectric.buildService(BootService.class, broadcast(Intent.ACTION_BOOT_COMPLETED)).create().startCommand(0, 1);

        assertEquals(BootService.class.getName(), broadcast(Intent.ACTION_SCREEN_OFF).getComponent().getClassName());
        assertEquals(BootService.class.getName(), broadcast(Intent.ACTION_TIME_TICK).getComponent().getClassName());

        // After destroy the screen broadcasts are no longer heard, so no start request follows.
        service.destroy();
        assertNull(broadcast(Intent.ACTION_SCREEN_ON));
    }
}
