/*
 * Exercises the user-management menu by building it directly rather than opening it from a screen.
 * Viewer 10001 is made an admin of hall 30005 on the room server before entering, and user 10002
 * then joins. The menu opened on 10002 is expected to list three entries, and tapping the third
 * removes 10002 from the hall on the room server.
 */
package cn.valratia.zhiboui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import cn.valratia.AppHost;
import cn.valratia.R;
import cn.valratia.zhiboactivity.LookRoomActivity;
import stubs.room.RoomServer;

/** The manager menu (no screen of the first commit opens it): its entries follow the manager's role and send manageUser. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class UserManagerWrapTest {

    private static final long HALL = 30005;

    @Test
    public void aManagersMenuOffersAppointMuteAndKickAndKicks() throws Exception {
        AppHost.startServers();
        // The power is set before entering, so the room already treats 10001 as admin when the
        // menu is built.
        RoomServer.setPower(HALL, 10001, RoomServer.POWER_ADMIN);
        LookRoomActivity hall = AppHost.enterRoom("13800138001", "password01", 2);
        // join reports whether 10002 got in. idle then lets the hall see the arrival before the
        // menu is built.
        assertTrue(RoomServer.join(HALL, 10002));
        AppHost.idle();

        UserManagerWrap menu = new UserManagerWrap(hall);
        // The last argument is the target, 10002, the member who just joined. displayMenu is what
        // actually shows the dialog read below.
        menu.showMenu(hall, 230, 0, 10002);
        menu.displayMenu();
        AppHost.idle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ListView items = (ListView) dialog.findViewById(R.id.list_menu);
        assertEquals("[设为管理, 禁言, 踢出房间]", AppHost.texts(items).toString());

        // Row 2 is the third entry. The check that 10002 is gone from users() shows the tap
        // reached the room server, not just the UI.
        AppHost.tapRow(items, 2);
        assertFalse(RoomServer.room(HALL).users().contains(10002L));
    }
}
