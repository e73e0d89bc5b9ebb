/*
 * Tests a watched room's contribution board after two viewers send gifts to the anchor. One gift
 * goes through the app's gift panel, the other straight through the stub room server. The board
 * opens a dialog with a web page, and the stub server's copy of that page ranks givers by coins,
 * highest first.
 */
package cn.valratia.zhiboui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import cn.valratia.AppHost;
import cn.valratia.R;
import cn.valratia.zhiboactivity.LookRoomActivity;
import stubs.room.RoomServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class GongxianbangDialogTest {

    @Before
    public void servers() {
        AppHost.startServers();
    }

    /** The gift panel's art is decoded by the platform, so this runs with native graphics. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theRoomsContributionBoardListsTheAnchorsGiversMostCoinsFirst() throws Exception {
        // User 10001 logs in and enters a room; the checks below take it to be anchor 20001's room
        // 30001.
        LookRoomActivity room = AppHost.enterRoom("13800138001", "password01", 3);
        View board = room.getLookFloat().getView().findViewById(R.id.ll_look_gongxian);
        assertEquals(View.VISIBLE, board.getVisibility());
        // 晴天 sends a rose (10 coins) from the gift panel, 小鱼 four (40)
        AppHost.click(room.getLookFloat().getView(), R.id.iv_zhibo_liwu);
        // The send button is pressed with the gift panel's default choice.
        AppHost.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_send_btn);
        // The second viewer joins the room on the stub room server before sending.
        assertTrue(RoomServer.join(30001, 10002));
        // Gift 101, four of it, from viewer 10002 to anchor 20001.
        assertEquals(RoomServer.GIFT_OK, RoomServer.sendGift(30001, 10002, 20001, 101, 4));
        // Lets the app take in the gift events.
        AppHost.idle();

        AppHost.click(room.getLookFloat().getView(), R.id.ll_look_gongxian);
        assertTrue(ShadowDialog.getLatestDialog() instanceof GongxianbangDialog);
        WebView page = (WebView) ShadowDialog.getLatestDialog().findViewById(R.id.banner_web);
        String url = Shadows.shadowOf(page).getLastLoadedUrl();
        // The URL names the anchor as user_id and the viewing user as uid.
        assertTrue(url.endsWith("r=rankinglist/contribution&user_id=20001&uid=10001"));
        // The WebView only records the URL under the test runtime, so the page is fetched directly
        // to check the order.
        assertTrue(AppHost.fetch(url).contains("<ol><li>小鱼 40</li><li>晴天 10</li></ol>"));
    }
}
