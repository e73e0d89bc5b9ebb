/*
 * Drives the anchor's go-live flow against stub API and room servers. It reaches PlayRoomActivity
 * from the main screen, starts a show, streams a camera frame, reacts to viewers joining and
 * leaving, to chat and to a gift, and closes to the quit summary. The other tests cover an account
 * without a bound phone, which must pass the binding dialog before going live, and a session the
 * server has forgotten, which must leave no room entered. Setup restarts the servers so that no
 * follows, rooms or sessions survive from an earlier test.
 */
package cn.valratia.zhiboactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.valratia.AppHost;
import cn.valratia.R;
import cn.valratia.zhibo.media.VideoGet;

import com.sina.weibo.sdk.auth.sso.SsoHandler;

import stubs.room.RoomServer;
import stubs.room.ShadowJAvsMedia;
import stubs.server.ApiServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class PlayRoomActivityTest {

    /**
     * The room id the stub room server gives anchor 20001 when the show starts.
     */
    private static final long ROOM = 30001;

    @Before
    public void servers() {
        AppHost.startServers();
    }

    /** Logs in as anchor 20001 and taps the main screen's go-live button. */
    private static PlayRoomActivity openStartScreen() throws Exception {
        Activity main = AppHost.loginByPhone("13900139001", "anchor2001");
        AppHost.click(main, R.id.iv_zhibo);
        PlayRoomActivity play = (PlayRoomActivity) AppHost.follow(main);
        AppHost.runStartedServices();
        return play;
    }

    /** One preview frame (NV21, the size the app asked for) from the camera that the anchor's screen has open. */
    private static void cameraFrame() {
        // Reaches the Camera through two private fields, VideoGet's display object and its camera,
        // so renaming either field breaks this lookup.
        Camera camera = ReflectionHelpers.getField(ReflectionHelpers.getField(VideoGet.i(), "mMagicCameraDisplay"), "mCamera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // NV21 holds a full Y plane plus a half-height interleaved VU plane, so a 640x480 preview
        // needs 640*480*3/2 = 460800 bytes.
        Shadows.shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
        AppHost.idle();
    }

    /** Each chat row's name and line. */
    private static List<String> chat(View room) {
        ListView list = (ListView) room.findViewById(R.id.zhibo_listview_chatmsg);
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = AppHost.texts(list.getChildAt(i));
            // The last two texts of each row are taken as name and line, so any earlier texts in a
            // row are ignored.
            out.add(texts.get(texts.size() - 2) + ":" + texts.get(texts.size() - 1));
        }
        return out;
    }

    @Test
    public void anAnchorSharesGoesLiveIsWatchedAndSeesTheShowsFigures() throws Exception {
        PlayRoomActivity play = openStartScreen();
        ((EditText) play.findViewById(R.id.et_showtitle)).setText("今晚唱歌");
        AppHost.click(play, R.id.bt_start);
        // With the moments share left on, starting opens the WXEntryActivity share screen first,
        // and the test returns to play before checking the show.
        assertEquals("com.dalrabex.live.wxapi.WXEntryActivity", AppHost.follow(play).getClass().getName());
        AppHost.returnTo(play);

        assertEquals("今晚唱歌", ApiServer.state().user(20001).anchor.title);
        assertEquals(ROOM, RoomServer.current().id);
        assertEquals(Arrays.asList(20001L), RoomServer.room(ROOM).users());
        assertTrue(RoomServer.room(ROOM).isLive());
        // The anchor holds one speaking mic while live.
        assertEquals(1, ShadowJAvsMedia.speakingMic());
        long sent = ShadowJAvsMedia.videoBytesSent();
        cameraFrame();
        // One frame adds 480*720*4 = 1,382,400 bytes to what the media stub reports as sent.
        assertEquals(sent + 480 * 720 * 4, ShadowJAvsMedia.videoBytesSent());

        View room = AppHost.popup().getContentView();
        assertTrue(RoomServer.join(ROOM, 10001));
        AppHost.idle();
        // Only viewers are counted online: the anchor is in the room, yet the first join shows 1.
        assertEquals("[1]", AppHost.texts(room.findViewById(R.id.tv_zhibo_online)).toString());
        assertTrue(RoomServer.join(ROOM, 10002));
        AppHost.idle();
        assertEquals("[2]", AppHost.texts(room.findViewById(R.id.tv_zhibo_online)).toString());
        RoomServer.leave(ROOM, 10002);
        AppHost.idle();
        assertEquals("[1]", AppHost.texts(room.findViewById(R.id.tv_zhibo_online)).toString());
        assertTrue(RoomServer.say(ROOM, 10001, "主播好"));
        // Viewer 10001 sends gift 101 three times to the anchor, which the quit screen later
        // reports as 收获：30.
        assertEquals(RoomServer.GIFT_OK, RoomServer.sendGift(ROOM, 10001, 20001, 101, 3));
        AppHost.idle();
        assertEquals("晴天:主播好", chat(room).get(0));
        assertTrue(AppHost.texts(room.findViewById(R.id.gift_effect)).containsAll(Arrays.asList("晴天送给主播小美", "玫瑰")));

        AppHost.click(room, R.id.iv_zhibo_close);
        Activity quit = AppHost.follow(play);
        assertEquals(ZhiboQuitActivity.class, quit.getClass());
        // 观看人数：2 counts both viewers who joined, including 10002, who had already left.
        assertTrue(AppHost.texts(quit).containsAll(Arrays.asList("直播已结束", "观看人数：2", "收获：30")));
        // The duration is matched as 0:00:ss because the test's show lasts under a minute.
        assertTrue(AppHost.texts(quit).get(1).matches("直播时长：0:00:\\d\\d"));
        assertTrue(play.isFinishing());
        assertFalse(RoomServer.room(ROOM).isLive());
        // Closing ends the show and removes the anchor, but viewer 10001 stays in the room and the
        // mic count drops to 0.
        assertEquals(Arrays.asList(10001L), RoomServer.room(ROOM).users());
        assertEquals(0, ShadowJAvsMedia.speakingMic());
    }

    @Test
    public void withoutABoundPhoneTheBindingDialogComesFirstAndBindingLetsTheUserGoLive() throws Exception {
        // 10003 signed in with Weibo and has no phone
        Bundle values = new Bundle();
        values.putString("access_token", "weibo-token");
        values.putString("expires_in", "3600");
        values.putString("uid", "5510003");
        // The Weibo SSO stub hands these values to the next authorization, and this uid belongs to
        // user 10003.
        SsoHandler.setNextValues(values);
        Activity welcome = AppHost.launch();
        AppHost.click(welcome, R.id.zhibo_weibo_log);
        Activity main = AppHost.follow(welcome);
        AppHost.click(main, R.id.iv_zhibo);
        PlayRoomActivity play = (PlayRoomActivity) AppHost.follow(main);
        AppHost.runStartedServices();

        AppHost.click(play, R.id.bt_start); // also turns the share to moments off
        // The start press opened the binding dialog instead of starting, and no anchor record
        // exists yet for 10003.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNull(ApiServer.state().user(10003).anchor);
        ((EditText) dialog.findViewById(R.id.ed_zbrz_phone)).setText("13700137003");
        AppHost.click(dialog, R.id.btn_zbrz_yan);
        ((EditText) dialog.findViewById(R.id.ed_zbrz_sms)).setText("000000");
        AppHost.click(dialog, R.id.btn_yan_commmid);
        // The wrong code 000000 is refused with a toast, and the dialog stays open for another
        // try.
        assertEquals("认证失败", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ((EditText) dialog.findViewById(R.id.ed_zbrz_sms)).setText(ApiServer.state().verifyCode("13700137003", "5"));
        AppHost.click(dialog, R.id.btn_yan_commmid);
        assertEquals("认证成功", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // After binding, a second start press creates a live room owned by 10003.
        AppHost.click(play, R.id.bt_start);
        assertEquals(10003, RoomServer.current().ownerId);
        assertTrue(RoomServer.current().isLive());
    }

    @Test
    public void aTokenTheServerNoLongerKnowsIsRefusedAndTheShowDoesNotStart() throws Exception {
        PlayRoomActivity play = openStartScreen();
        AppHost.click(play, R.id.iv_share_circle);
        // Restarting the servers drops the app's session, so the room request made by start is
        // refused.
        AppHost.startServers(); // the server restarted: the app's session is gone

        AppHost.click(play, R.id.bt_start);
        assertEquals("服务器连接失败 : 获取房间信息失败！", ShadowToast.getTextOfLatestToast());
        assertNull(RoomServer.current());
        // The refusal leaves no current room on the server and the activity not entered.
        assertFalse(play.isEnterRoom());
    }
}
