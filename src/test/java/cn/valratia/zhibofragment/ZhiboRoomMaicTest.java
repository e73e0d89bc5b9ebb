/*
 * Tests applying for a mic in the hall as viewer 10001, through the mic button and its dialog,
 * with RoomServer acting as the room side. micButton reads the button's state as its drawable
 * level, and micDialog taps the button and then an item of the dialog it opens. One test fills
 * both seats with other users, so the viewer queues, gets a seat when a speaker stops, then steps
 * down. The other checks that cancelling changes nothing and that with a free seat the viewer
 * speaks at once.
 */
package cn.valratia.zhibofragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import cn.valratia.AppHost;
import cn.valratia.R;
import cn.valratia.zhiboactivity.LookRoomActivity;
import cn.valratia.zhiboui.ApplyMicButton;
import stubs.room.RoomServer;

/** The hall (30005) has two mics; viewer 10001 applies for one through the mic button. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ZhiboRoomMaicTest {

    private static final long HALL = 30005;

    @Before
    public void servers() {
        AppHost.startServers();
    }

    private static int micButton(View hall) {
        return ((ApplyMicButton) hall.findViewById(R.id.iv_zhibo_apllymic)).getDrawable().getLevel();
    }

    /** Taps the mic button and, in the dialog it opens, the item with this id. */
    private static void micDialog(View hall, int item) {
        hall.findViewById(R.id.iv_zhibo_apllymic).performClick();
        AppHost.idle();
        AppHost.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item);
    }

    @Test
    public void withBothMicsTakenTheViewerWaitsInTheQueueSpeaksWhenOneIsFreedAndStepsDown() throws Exception {
        LookRoomActivity room = AppHost.enterRoom("13800138001", "password01", 2);
        View hall = room.getLookFloat().getView();
        // Two other users join and take both seats before the viewer applies.
        for (long other : new long[] { 10002, 10003 }) {
            assertTrue(RoomServer.join(HALL, other));
            assertTrue(RoomServer.applyMic(HALL, other));
        }
        // Runs queued work so the app has handled those room changes before the dialog opens.
        AppHost.idle();

        micDialog(hall, R.id.ll_dia_upmai);
        // Both seats are busy, so the viewer lands in the queue.
        assertEquals(Arrays.asList(10001L), RoomServer.room(HALL).queue());
        assertTrue(ShadowToast.showedToast("排麦成功"));
        // The latest toast differs from 排麦成功, so showedToast checks the toast history instead.
        assertEquals("轮到你上麦了，可以开始说话", ShadowToast.getTextOfLatestToast());
        assertEquals(ApplyMicButton.MIC_INMICLIST, micButton(hall));
        AppHost.click(hall, R.id.iv_miclist);
        // The mic list popup holds a single entry.
        assertEquals(1, ((ListView) AppHost.popup().getContentView().findViewById(R.id.mlist_room_maic)).getAdapter().getCount());
        AppHost.popup().dismiss();

        // Freeing seat 0 lets the head of the queue take it.
        RoomServer.stopSpeak(HALL, 10002);
        AppHost.idle();
        // The viewer now holds the first seat, beside 10003.
        assertArrayEquals(new long[] { 10001, 10003 }, RoomServer.room(HALL).seats());
        assertEquals(Collections.emptyList(), RoomServer.room(HALL).queue());
        assertEquals(ApplyMicButton.MIC_ONMIC, micButton(hall));
        // the hall gives each speaker 5 minutes
        assertTrue(((TextView) hall.findViewById(R.id.tv_room_time)).getText().toString().matches("0[45]:\\d\\d"));

        micDialog(hall, R.id.ll_dia_downmai);
        // Stepping down leaves 0 in the freed seat.
        assertArrayEquals(new long[] { 0, 10003 }, RoomServer.room(HALL).seats());
        assertEquals(ApplyMicButton.MIC_WAIT, micButton(hall));
    }

    @Test
    public void cancellingAsksNothingAndAFreeMicIsTakenAtOnce() throws Exception {
        LookRoomActivity room = AppHost.enterRoom("13800138001", "password01", 2);
        View hall = room.getLookFloat().getView();

        // nobody queued or speaking: the mic list does not open
        AppHost.click(hall, R.id.iv_miclist);
        assertEquals(View.VISIBLE, hall.findViewById(R.id.iv_miclist).getVisibility());
        micDialog(hall, R.id.ll_dia_upcancel);
        // Cancelling leaves both seats empty and closes the dialog.
        assertArrayEquals(new long[] { 0, 0 }, RoomServer.room(HALL).seats());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        micDialog(hall, R.id.ll_dia_upmai);
        assertTrue(ShadowToast.showedToast("上麦成功"));
        // With a free seat the viewer takes seat 0 directly and never enters the queue.
        assertArrayEquals(new long[] { 10001, 0 }, RoomServer.room(HALL).seats());
        assertEquals(Collections.emptyList(), RoomServer.room(HALL).queue());
        assertEquals(ApplyMicButton.MIC_ONMIC, micButton(hall));
    }
}
