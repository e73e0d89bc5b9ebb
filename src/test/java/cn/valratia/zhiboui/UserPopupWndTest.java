/*
 * Opens the user card from a room's audience row and checks what it shows and what its actions
 * change on ApiServer and RoomServer. openCard finds an avatar by its level text, taps it and
 * returns the popup's content. hall sets 10001's power in hall 30005 before entering and brings
 * 10002 in. chat reads the last text of each visible chat row, which is what room notices are
 * compared against. The tests cover a viewer following and reporting, the anchor muting and
 * unmuting from the broadcast screen, the owner appointing a manager, and an appointed viewer
 * kicking someone whose later join is refused.
 */
package cn.valratia.zhiboui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.valratia.AppHost;
import cn.valratia.R;
import cn.valratia.zhiboactivity.PlayRoomActivity;
import stubs.room.RoomServer;
import stubs.server.ApiServer;

/** The user card opened from a room's audience row. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class UserPopupWndTest {

    /**
     * The show room, entered with room argument 3. SHOW is joined by 10002 in the tests below.
     */
    private static final long SHOW = 30001;
    /**
     * The hall, entered with room argument 2. Power changes and kicks are made here.
     */
    private static final long HALL = 30005;

    @Before
    public void servers() {
        AppHost.startServers();
    }

    /** Taps the avatar in the audience row whose level badge reads this (10001 is level 5, 10002 level 0); returns the card. */
    static View openCard(View room, int row, String level) {
        // Only children the RecyclerView has laid out are scanned, so an avatar that is not bound
        // yet cannot be found and the call throws.
        RecyclerView heads = (RecyclerView) room.findViewById(row);
        for (int i = 0; i < heads.getChildCount(); i++) {
            View head = heads.getChildAt(i);
            // texts returns a list, so contains needs an exact element. The level must be passed
            // exactly as the badge renders it, including the leading space, e.g. " 0" for 10002.
            if (AppHost.texts(head).contains(level)) {
                AppHost.click(head, R.id.circle_tou);
                // popup is taken to be the window the avatar click just showed.
                return AppHost.popup().getContentView();
            }
        }
        // Thrown when no laid-out row has this badge, for instance when the idle after a join was
        // skipped.
        throw new AssertionError("no avatar of level " + level);
    }

    /** The viewer 10001 in the hall (30005) with this power, 10002 come in too. */
    private static View hall(int power) throws Exception {
        // Set before enterRoom, so the client reads this power as it enters.
        RoomServer.setPower(HALL, 10001, power);
        View hall = AppHost.enterRoom("13800138001", "password01", 2).getLookFloat().getView();
        assertTrue(RoomServer.join(HALL, 10002));
        // The idle lets 10002's arrival reach the audience row before any card is opened.
        AppHost.idle();
        return hall;
    }

    private static List<String> chat(View room) {
        ListView list = (ListView) room.findViewById(R.id.zhibo_listview_chatmsg);
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = AppHost.texts(list.getChildAt(i));
            // Only the last text of each row is kept. A row with no text would make size() - 1
            // equal -1, and get would throw.
            out.add(texts.get(texts.size() - 1));
        }
        return out;
    }

    @Test
    public void aViewerFollowsAndReportsAnotherViewerFromHisCard() throws Exception {
        // 10001 enters the show room, 10002 joins, and the card is opened from the viewer's row,
        // recyclerview_tou_look.
        View room = AppHost.enterRoom("13800138001", "password01", 3).getLookFloat().getView();
        assertTrue(RoomServer.join(SHOW, 10002));
        AppHost.idle();
        View card = openCard(room, R.id.recyclerview_tou_look, " 0");
        assertEquals("小鱼", ((TextView) card.findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals("ID:10002", ((TextView) card.findViewById(R.id.geren_location)).getText().toString());
        // A plain viewer's card on another viewer hides the room-permission block.
        assertEquals(View.GONE, card.findViewById(R.id.ll_room_quanxian).getVisibility());

        AppHost.click(card, R.id.ll_follow);
        assertTrue(ApiServer.state().isFollowing(10001, 10002));
        // After one follow, the fans count reads 1 and the follow button is no longer clickable.
        assertEquals("1", ((TextView) card.findViewById(R.id.tv_fensi)).getText().toString());
        assertFalse(card.findViewById(R.id.ll_follow).isClickable());

        AppHost.click(card, R.id.ll_report);
        // The report entry opens a second popup, and the report is confirmed there. The server
        // then holds exactly one report, and it is against 10002.
        AppHost.clickText(AppHost.popup().getContentView(), "举报");
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ApiServer.state().reports().size());
        assertEquals(10002, ApiServer.state().reports().get(0).reported);
    }

    @Test
    public void theAnchorMutesAViewerWhoseChatIsThenRefusedAndGivesHimBackHisVoice() throws Exception {
        // The anchor logs in and opens the broadcast screen. Started services are run before the
        // start button is tapped, and the room overlay is the popup shown once play is back in
        // front.
        Activity main = AppHost.loginByPhone("13900139001", "anchor2001");
        AppHost.click(main, R.id.iv_zhibo);
        PlayRoomActivity play = (PlayRoomActivity) AppHost.follow(main);
        AppHost.runStartedServices();
        AppHost.click(play, R.id.bt_start);
        AppHost.returnTo(play);
        View room = AppHost.popup().getContentView();
        assertTrue(RoomServer.join(SHOW, 10002));
        AppHost.idle();

        // The anchor's audience row is recyclerview_tou, a different id from the viewer's
        // recyclerview_tou_look.
        View card = openCard(room, R.id.recyclerview_tou, " 0");
        AppHost.click(card, R.id.ll_report);
        TextView forbid = (TextView) AppHost.popup().getContentView().findViewById(R.id.tv_report);
        // For the anchor, the entry in the report popup reads 禁言 (mute) instead of 举报 (report),
        // and tapping it mutes 10002 on the room server.
        assertEquals("禁言", forbid.getText().toString());
        AppHost.click(AppHost.popup().getContentView(), R.id.tv_report);
        assertTrue(RoomServer.room(SHOW).member(10002).isMuted());
        // say returns false for a muted member. The room's latest chat row then carries the mute
        // notice.
        assertFalse(RoomServer.say(SHOW, 10002, "还能说话吗"));
        assertEquals("[小鱼]已被禁言!", chat(room).get(chat(room).size() - 1));

        // The card is closed and reopened so its label is read afresh. It now offers to lift the
        // mute.
        AppHost.click(card, R.id.image_close);
        card = openCard(room, R.id.recyclerview_tou, " 0");
        AppHost.click(card, R.id.ll_report);
        TextView unforbid = (TextView) AppHost.popup().getContentView().findViewById(R.id.tv_report);
        assertEquals("解除禁言", unforbid.getText().toString());
        AppHost.click(AppHost.popup().getContentView(), R.id.tv_report);
        assertFalse(RoomServer.room(SHOW).member(10002).isMuted());
        // Once unmuted, say succeeds again, and the latest chat row is the notice that speech is
        // restored.
        assertTrue(RoomServer.say(SHOW, 10002, "谢谢主播"));
        assertEquals("用户[小鱼]的发言权已经恢复!", chat(room).get(chat(room).size() - 1));
    }

    @Test
    public void theHallsOwnerAppointsAManager() throws Exception {
        // The hall's owner enters the hall. 10001 then joins and is found in the owner's row by
        // the badge " 5".
        View hall = AppHost.enterRoom("13900139005", "hall2005", 2).getLookFloat().getView();
        assertTrue(RoomServer.join(HALL, 10001));
        AppHost.idle();
        View card = openCard(hall, R.id.recyclerview_tou_look, " 5");
        // The owner's card on 10001 hides linear_user. Tapping renming sets 10001's power on the
        // room server to POWER_ADMIN.
        assertEquals(View.GONE, card.findViewById(R.id.linear_user).getVisibility());
        AppHost.click(card, R.id.renming);
        assertEquals(RoomServer.POWER_ADMIN, RoomServer.room(HALL).member(10001).power());
    }

    @Test
    public void aViewerTheOwnerAppointsMeanwhileKicksAnotherOutForGood() throws Exception {
        View hall = hall(0);
        // With power 0, the card hides the permission block. The popup is dismissed before the
        // power change so the next openCard builds a new card.
        assertEquals(View.GONE, openCard(hall, R.id.recyclerview_tou_look, " 0").findViewById(R.id.ll_room_quanxian).getVisibility());
        AppHost.popup().dismiss();
        // The appointment is made directly on RoomServer, by user 20005 on 10001, and must return
        // MANAGE_OK. idle lets the client pick up the new power.
        assertEquals(RoomServer.MANAGE_OK, RoomServer.manage(HALL, 20005, 10001, RoomServer.OP_APPOINT, null));
        AppHost.idle();

        View card = openCard(hall, R.id.recyclerview_tou_look, " 0");
        assertEquals(View.VISIBLE, card.findViewById(R.id.ll_room_quanxian).getVisibility());
        // Now that 10001 is a manager, the card shows the permission block but hides renming, so
        // this role can kick but not appoint.
        assertEquals(View.GONE, card.findViewById(R.id.renming).getVisibility());
        AppHost.click(card, R.id.tiren);
        assertFalse(RoomServer.room(HALL).users().contains(10002L));
        assertEquals("[小鱼]已被踢出房间", chat(hall).get(chat(hall).size() - 1));
        // join returns false after the kick, so the removal holds on the room server.
        assertFalse(RoomServer.join(HALL, 10002));
    }
}
