/*
 * Checks the gift panel viewer 10001 opens in room 30001: what it shows, and how a send changes
 * balances and the room. Gifts sent from the panel, resent from the last-gift box and sent from
 * another viewer's card each move balances on ApiServer and show an effect in the room. An empty
 * gift list, a balance equal to the price, and a balance that dropped after the panel read it must
 * each be handled without a gift going out. openGifts enters and taps the gift icon, and panel
 * plus the small text helpers read from the latest dialog. Traced numbers: gift 1 costs 100 (3000
 * to 2900, then 2800 on resend), and the preselected gift costs 10.
 */
package cn.valratia.zhiboui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import cn.valratia.AppHost;
import cn.valratia.R;
import cn.valratia.zhiboactivity.LookRoomActivity;
import cn.valratia.zhiboactivity.ZhiboMoneyActivity;
import stubs.room.RoomServer;
import stubs.server.ApiServer;
import stubs.server.ApiState;

/** Gift art is decoded by the platform (the GIF decoder's stand-in opens nothing), so these run with native graphics. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ZhiboGiftDialogTest {

    @Before
    public void servers() {
        // Each test starts the servers before entering, so every test opens from a balance of
        // 3000.
        AppHost.startServers();
    }

    /** Viewer 10001 (3000 coins) opens 主播小美's room (30001) and the gift panel. */
    private static LookRoomActivity openGifts() throws Exception {
        LookRoomActivity room = AppHost.enterRoom("13800138001", "password01", 3);
        // The gift icon sits on the room's floating layer. Tapping it opens the panel as the
        // latest dialog.
        AppHost.click(room.getLookFloat().getView(), R.id.iv_zhibo_liwu);
        return room;
    }

    private static View panel() {
        // The latest dialog is re-read on every call. It therefore means the gift panel only while
        // no other dialog has opened since.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Taps the gift at this place of the panel's first page (each tap steps its count 1, 9, 99, ...). */
    private static void tapGift(int position) {
        // Only child 0 of the ViewPager, the first page, is looked at. The position counts the
        // grid's laid-out children.
        GridView page = (GridView) ((ViewPager) panel().findViewById(R.id.gift_viewpager)).getChildAt(0);
        AppHost.click(page.getChildAt(position), R.id.rela_giftcontent);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String shown(View root, int id) {
        // Collects every text under the view as a list string. A single text comes out like
        // "[3000]", and a view with no text as "[]".
        return AppHost.texts(root.findViewById(id)).toString();
    }

    @Test
    public void aGiftIsPaidFromTheBalanceShownInTheRoomAndResentFromTheLastGiftBox() throws Exception {
        LookRoomActivity room = openGifts();
        View view = room.getLookFloat().getView();
        assertEquals("[主播小美]", shown(panel(), R.id.tv_user_nick));
        assertEquals("[3000]", shown(panel(), R.id.tv_user_money));

        // Position 1 is the gift costing 100, so the send takes 3000 down to 2900, both on the
        // server and in the panel's money text.
        tapGift(1);
        assertEquals("[棒棒糖]", shown(panel(), R.id.tv_gift_send_name));
        AppHost.click(panel(), R.id.tv_send_btn);

        assertEquals(2900, ApiServer.state().user(10001).balance());
        assertEquals("[2900]", shown(panel(), R.id.tv_user_money));
        assertTrue(AppHost.texts(view.findViewById(R.id.gift_effect)).containsAll(Arrays.asList("晴天送给主播小美", "棒棒糖", "1个")));
        assertEquals("[168100]", shown(view, R.id.tv_look_gongxian));
        // 168000 + 100 coins take the anchor to level 41: the level-up row played
        assertEquals("主播小美 41", text(view, R.id.tv_level_name) + " " + text(view, R.id.tv_level_level));

        // Cancelling the panel and idling brings up the last-gift box with its price of 100. The
        // tap resends the same gift, taking 2900 down to 2800.
        ShadowDialog.getLatestDialog().cancel();
        AppHost.idle();
        View lastGift = view.findViewById(R.id.rela_lastgift);
        assertEquals(View.VISIBLE, lastGift.getVisibility());
        assertEquals("[100]", shown(view, R.id.rela_lastgift));
        AppHost.runStartedServices();
        lastGift.performClick();
        AppHost.idle();
        assertEquals(2800, ApiServer.state().user(10001).balance());

        // the offer to send it again ends with the countdown
        AppHost.runStartedServices();
        // Allows at most 20 idle passes for the countdown to hide the box. If it takes longer, the
        // assertion below fails instead of the loop running forever.
        for (int i = 0; i < 20 && lastGift.getVisibility() == View.VISIBLE; i++) {
            AppHost.idle();
        }
        assertEquals(View.GONE, lastGift.getVisibility());
    }

    @Test
    public void anEmptyGiftListLeavesTheRoomOpenAndThePanelSaysTheGiftsAreLoading() throws Exception {
        // no category of the type the room asks for: the server answers an empty list
        for (ApiState.GiftCategory category : ApiServer.state().giftCategories()) {
            // The change is made on the server state before the room is entered, so the first gift
            // request already gets the empty answer.
            category.category_type = 2;
        }
        LookRoomActivity room = openGifts();

        // The room must stay open and only a toast reports that the list is still loading.
        assertFalse(room.isFinishing());
        assertEquals("礼物列表加载中，请稍等", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aGiftFromAViewersCardGoesToThatViewer() throws Exception {
        LookRoomActivity room = AppHost.enterRoom("13800138001", "password01", 3);
        assertTrue(RoomServer.join(30001, 10002));
        AppHost.idle();
        // The gift button on 10002's card opens the panel addressed to that viewer. The 10-coin
        // gift moves 3000 to 2990 for the sender and adds 10 to 10002's income.
        AppHost.click(UserPopupWndTest.openCard(room.getLookFloat().getView(), R.id.recyclerview_tou_look, " 0"), R.id.ll_liwu);
        assertEquals("[小鱼]", shown(panel(), R.id.tv_user_nick));

        AppHost.click(panel(), R.id.tv_send_btn);
        assertEquals(2990, ApiServer.state().user(10001).balance());
        assertEquals(10, ApiServer.state().user(10002).income);
        assertTrue(AppHost.texts(room.getLookFloat().getView().findViewById(R.id.gift_effect)).contains("晴天送给小鱼"));
    }

    @Test
    public void aGiftCostingTheWholeBalanceIsRefusedWithTheRechargeOffer() throws Exception {
        // 3000 - 2990 leaves 10, exactly the price of the preselected gift, so the send is
        // refused.
        ApiServer.state().user(10001).addBalance(-2990);
        LookRoomActivity room = openGifts();
        assertEquals("[10]", shown(panel(), R.id.tv_user_money));

        // the rose (10 coins) is chosen; the balance must exceed the price
        AppHost.click(panel(), R.id.tv_send_btn);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(AppHost.texts(offer.getWindow().getDecorView()).contains("余额不足请充值"));
        // Confirming the offer starts ZhiboMoneyActivity with door = 1. The balance stays at 10
        // and no gift effect is shown.
        AppHost.clickText(offer.getWindow().getDecorView(), "去充值");
        Intent next = Shadows.shadowOf(room).getNextStartedActivity();
        assertEquals(ZhiboMoneyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("door", 0));
        assertEquals(10, ApiServer.state().user(10001).balance());
        assertEquals("[]", shown(room.getLookFloat().getView(), R.id.gift_effect));
    }

    @Test
    public void theRoomServerRefusesAGiftTheBalanceNoLongerCoversAndThePanelShowsTheRealBalance() throws Exception {
        LookRoomActivity room = openGifts();
        // spent elsewhere since the panel read it
        ApiServer.state().user(10001).addBalance(-2995);

        AppHost.click(panel(), R.id.tv_send_btn);
        assertEquals(5, ApiServer.state().user(10001).balance());
        // After the refusal, the panel replaces its stale 3000 with the server's 5, and no effect
        // plays in the room.
        assertEquals("[5]", shown(panel(), R.id.tv_user_money));
        assertEquals("[]", shown(room.getLookFloat().getView(), R.id.gift_effect));

        // the recharge link takes the room along
        AppHost.click(panel(), R.id.linear_recharge);
        Intent next = Shadows.shadowOf(room).getNextStartedActivity();
        assertEquals(ZhiboMoneyActivity.class.getName(), next.getComponent().getClassName());
        // This path carries roomid 30001, whereas the offer dialog's path was checked for door =
        // 1.
        assertEquals(30001, next.getIntExtra("roomid", 0));
    }
}
