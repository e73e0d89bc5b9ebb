package cn.valratia.zhiboactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.valratia.AppHost;
import cn.valratia.R;
import cn.valratia.info.InfoMsg;
import cn.valratia.zhiboui.BarrageView;
import cn.valratia.zhiboui.DisConnectDialog;
import cn.valratia.zhiboutil.StretchLayoutUtil;
import stubs.room.RoomServer;
import stubs.server.ApiServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class LookRoomActivityTest {

    /**
     * Room of the anchor at hot list row 3, the row that enterRoom taps.
     */
    private static final long ROOM = 30001;

    /**
     * Runs before every test, so the state of follows, favourites and chat starts from the seed
     * each time.
     */
    @Before
    public void servers() {
        AppHost.startServers();
    }

    /** Logs in as 10001 and taps 主播小美 (anchor 20001, room 30001) in the hot list. */
    private static LookRoomActivity enterRoom() throws Exception {
        // Row 3 counts the list's header rows, not only the anchors.
        return AppHost.enterRoom("13800138001", "password01", 3);
    }

    private static View roomView(LookRoomActivity room) {
        // The room's controls live in the floating view's tree, so lookups go through it rather
        // than the activity's content view.
        return room.getLookFloat().getView();
    }

    private static void say(LookRoomActivity room, String text) {
        View view = roomView(room);
        // The talk button is tapped before typing, as a user would; each AppHost.click idles, so
        // the send has reached RoomServer when say returns.
        AppHost.click(view, R.id.iv_zhibo_talk);
        ((EditText) view.findViewById(R.id.chatview_ed_content)).setText(text);
        AppHost.click(view, R.id.chatview_btn_send);
    }

    /** Each chat row's name and line. */
    private static List<String> chat(LookRoomActivity room) {
        ListView list = (ListView) roomView(room).findViewById(R.id.zhibo_listview_chatmsg);
        List<String> out = new ArrayList<String>();
        // Only rows that are laid out are children, so a row scrolled off screen would be missing
        // from the list returned.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            out.add(((TextView) row.findViewById(R.id.item_from_user)).getText() + ":"
                    + ((TextView) row.findViewById(R.id.item_content)).getText());
        }
        return out;
    }

    /** The avatars in the audience row (the anchor is not among them). */
    private static int audience(LookRoomActivity room) {
        // Counts adapter items, so it holds even when some avatars are not laid out.
        return ((RecyclerView) roomView(room).findViewById(R.id.recyclerview_tou_look)).getAdapter().getItemCount();
    }

    private static String shown(LookRoomActivity room, int id) {
        // Gives the texts as a list's toString, which is why the asserts compare strings like
        // "[1]".
        return AppHost.texts(roomView(room).findViewById(id)).toString();
    }

    @Test
    public void aViewerEntersFromTheHotListChatsWithAnotherUserAndLeaves() throws Exception {
        LookRoomActivity room = enterRoom();

        assertTrue(AppHost.popup().isShowing());
        assertEquals("[主播小美]", shown(room, R.id.tv_zhibo_zhu_name));
        assertEquals("[1]", shown(room, R.id.tv_zhibo_ren));
        // The server lists the anchor first, then the viewer who just joined.
        assertEquals(Arrays.asList(20001L, 10001L), RoomServer.room(ROOM).users());

        // join returns true when the server accepted the user; idle lets the news reach the screen
        // before the count is read.
        assertTrue(RoomServer.join(ROOM, 10002));
        AppHost.idle();
        assertEquals("[2]", shown(room, R.id.tv_zhibo_ren));
        say(room, "大家好");
        assertEquals(1, RoomServer.room(ROOM).chat().size());
        assertEquals(10001, RoomServer.room(ROOM).chat().get(0).from);
        assertEquals("大家好", RoomServer.room(ROOM).chat().get(0).text);
        assertTrue(RoomServer.say(ROOM, 10002, "欢迎欢迎"));
        AppHost.idle();
        // Both the viewer's own line and the other user's line show, in order, under their names.
        assertEquals(Arrays.asList("晴天:大家好", "小鱼:欢迎欢迎"), chat(room));
        // Two avatars for two viewers, because the anchor is not counted in this row.
        assertEquals(2, audience(room));
        RoomServer.leave(ROOM, 10002);
        AppHost.idle();
        assertEquals("[1]", shown(room, R.id.tv_zhibo_ren));
        assertEquals(1, audience(room));

        AppHost.click(roomView(room), R.id.ll_zhibo_follow);
        assertTrue(ApiServer.state().isFollowing(10001, 20001));

        // Back finishes the screen and leaves the room on the server, so only the anchor is left.
        room.onBackPressed();
        AppHost.idle();
        assertTrue(room.isFinishing());
        assertEquals(Arrays.asList(20001L), RoomServer.room(ROOM).users());
    }

    @Test
    public void followingTheAnchorCollapsesTheFollowButton() throws Exception {
        LookRoomActivity room = enterRoom();
        View follow = roomView(room).findViewById(R.id.ll_zhibo_follow);
        // The private mslUtil field is read by reflection, since the collapse state shows only
        // through its flag.
        StretchLayoutUtil stretch = ReflectionHelpers.getField(room.getLookFloat(), "mslUtil");
        assertFalse(stretch.isStretched());

        AppHost.click(roomView(room), R.id.ll_zhibo_follow);
        assertTrue(ApiServer.state().isFollowing(10001, 20001));
        // collapsed: stretched to no width (the width it opens to is sampled at the first draw,
        // which here may come after the room's follow state, so the flag tells the two apart)
        assertTrue(stretch.isStretched());
        assertEquals(0, follow.getWidth());
    }

    @Test
    public void aTapLightsAHeartAndABannedWordStaysOnTheScreen() throws Exception {
        LookRoomActivity room = enterRoom();

        // the first visit's guide covers the room until tapped away
        AppHost.tap(roomView(room));
        assertEquals(View.GONE, roomView(room).findViewById(R.id.iv_guide).getVisibility());
        assertEquals(0, RoomServer.room(ROOM).likes());
        // The first tap only cleared the guide with no like sent; this second tap counts one like
        // and posts a line in the chat list.
        AppHost.tap(roomView(room));
        assertEquals(1, RoomServer.room(ROOM).likes());
        assertEquals(Arrays.asList("晴天:点亮了爱心 "), chat(room));

        // A banned phrase gets a system line as the second chat row, stays in the input box, and
        // never reaches the server.
        say(room, "这里可以办证");
        assertEquals("系统消息:系统过滤，你的信息含有非法字符，请重新输入！", chat(room).get(1));
        assertEquals("这里可以办证", ((EditText) roomView(room).findViewById(R.id.chatview_ed_content)).getText().toString());
        assertEquals(0, RoomServer.room(ROOM).chat().size());
    }

    @Test
    public void aDanmuFromSomeoneNotInTheRoomFliesWithoutHisName() throws Exception {
        LookRoomActivity room = enterRoom();
        BarrageView danmu = (BarrageView) roomView(room).findViewById(R.id.zhibo_danmu);

        // User 99999 is not in the room, so the item must fly with no name; generateItem is called
        // directly instead of waiting for the view's own timing.
        danmu.setMsg(new InfoMsg((byte) 16, 99999L, 0, "", "", "弹幕来了"));
        danmu.generateItem();
        assertTrue(AppHost.texts(danmu).contains("弹幕来了"));
    }

    @Test
    public void inTheHallTheViewerFavouritesTheRoom() throws Exception {
        // Hot row 2 opens the hall, room 30005, which already holds two viewers.
        LookRoomActivity hall = AppHost.enterRoom("13800138001", "password01", 2);

        assertEquals("[欢乐大厅]", shown(hall, R.id.tv_zhibo_zhu_name));
        assertEquals("[30005]", shown(hall, R.id.tv_room_id));
        assertEquals("[2]", shown(hall, R.id.tv_zhibo_ren));

        AppHost.click(roomView(hall), R.id.ll_zhibo_follow);
        assertEquals(Arrays.asList(30005L), ApiServer.state().favourites(10001));
        // The favourite notice shows with an empty name, hence the line begins with ':'.
        assertEquals(Arrays.asList(":收藏此房间成功！"), chat(hall));
    }

    @Test
    public void theAnchorEndingTheShowOpensTheEndScreen() throws Exception {
        LookRoomActivity room = enterRoom();

        // Ending the show finishes the room screen and starts the end screen, which follow then
        // opens.
        RoomServer.endShow(ROOM);
        AppHost.idle();
        assertTrue(room.isFinishing());
        Activity over = AppHost.follow(room);
        assertEquals(ZhiboOverActivity.class, over.getClass());
        assertTrue(AppHost.texts(over).containsAll(Arrays.asList("直播已结束", "观看人数：1", "本场收获：0")));
        // Index 3 is the duration line in layout order; with a show this short it reads 0:00 and
        // some seconds.
        assertTrue(AppHost.texts(over).get(3).matches("直播时长：0:00:\\d\\d"));
        assertFalse(RoomServer.room(ROOM).users().contains(10001L));
    }

    @Test
    public void aFullRoomRefusesTheViewerWithTheAppsMessage() throws Exception {
        // Capacity 1 is already used by the anchor, so the viewer is refused and never joins the
        // room.
        RoomServer.setCapacity(ROOM, 1);
        LookRoomActivity room = enterRoom();

        assertEquals("人数已满，无法进入该房间，开通秀星或贵族可以优先进入房间！", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(20001L), RoomServer.room(ROOM).users());
        // Clicking the popup's text walks up to its clickable parent, which closes the room
        // screen.
        AppHost.clickText(AppHost.popup().getContentView(), "直播已结束");
        assertTrue(room.isFinishing());
    }

    @Test
    public void aDroppedConnectionShowsTheDialogAndClosingItLeaves() throws Exception {
        LookRoomActivity room = enterRoom();

        // After the dropped connection, idle gives the screen time to show the dialog; its OK
        // button closes the room.
        RoomServer.dropConnection();
        AppHost.idle();
        DisConnectDialog dialog = (DisConnectDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        AppHost.click(dialog.getWindow().getDecorView(), R.id.btn_ok);
        assertTrue(room.isFinishing());
    }
}
