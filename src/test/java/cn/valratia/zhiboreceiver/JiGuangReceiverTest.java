/*
 * Tests what the app does when the push SDK delivers notification broadcasts about an anchor. Each
 * push carries the anchor id as JSON in the SDK's extra. The outcome depends on login state,
 * whether the app is in the background, whether a received notice came first, and whether the
 * anchor is live. The app then opens that anchor's room, offers another room in a dialog, brings
 * up the main screen, or sends the user to the welcome screen. The stub server's anchor records
 * decide who is live.
 */
package cn.valratia.zhiboreceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import cn.jpush.android.api.JPushInterface;
import cn.valratia.AppHost;
import cn.valratia.R;
import cn.valratia.manager.AppKernelManager;
import cn.valratia.zhiboactivity.LookRoomActivity;
import cn.valratia.zhiboactivity.ZhiboMainActivity;
import cn.valratia.zhiboactivity.ZhiboWelcomeActivity;
import cn.valratia.zhiboentity.ZhuboInfo;
import cn.valratia.zhiboui.JiGuangNoMsgDialog;
import stubs.server.ApiServer;
import stubs.server.ApiState;

@RunWith(RobolectricTestRunner.class)
public class JiGuangReceiverTest {

    /**
     * Anchor 20001 is live in the seeded data; 20002 is not.
     */
    private static final long LIVE = 20001;
    private static final long OFF_AIR = 20002;

    private final Application app = RuntimeEnvironment.getApplication();
    private Activity main;

    @Before
    public void startServers() {
        AppHost.startServers();
    }

    private void login() throws Exception {
        main = AppHost.loginByPhone("13800138001", "password01");
    }

    private static ApiState.Anchor anchor(long id) {
        return ApiServer.state().user(id).anchor;
    }

    /** The push SDK hands the app a notification about the anchor, as the broadcast it sends. */
    private void send(String action, long anchorId) {
        Intent push = new Intent(action);
        // The SDK's broadcasts are addressed to the app by a category equal to its package name.
        push.addCategory(app.getPackageName());
        // The id goes in as a JSON string value, e.g. {"anchor_id":"20001"}.
        push.putExtra(JPushInterface.EXTRA_EXTRA, "{\"anchor_id\":\"" + anchorId + "\"}");
        app.sendBroadcast(push);
        AppHost.idle();
    }

    /** Sends the push and returns the screen the app then asked for (null when none). */
    private Intent push(String action, long anchorId) {
        send(action, anchorId);
        // Null when the push led to no activity start; each call uses up the start it returns.
        return Shadows.shadowOf(app).getNextStartedActivity();
    }

    private static long roomOf(Intent started) {
        // Fails unless the start is for LookRoomActivity, then returns the anchor id from its
        // "roominfo" extra.
        assertEquals(LookRoomActivity.class.getName(), started.getComponent().getClassName());
        return ((ZhuboInfo.AnchorInfo) started.getSerializableExtra("roominfo")).id;
    }

    /**
     * A logged-in user who opens a push about a live anchor is sent into that anchor's room 30001.
     */
    @Test
    public void openingAPushForALiveAnchorOpensHisRoom() throws Exception {
        login();
        Intent room = push(JPushInterface.ACTION_NOTIFICATION_OPENED, LIVE);

        assertEquals(LIVE, roomOf(room));
        assertEquals(30001, ((ZhuboInfo.AnchorInfo) room.getSerializableExtra("roominfo")).roomid);
    }

    @Test
    public void forAnAnchorOffAirTheAppOffersTheMostWatchedOtherRoom() throws Exception {
        login();
        // Opening a push about an off-air anchor starts nothing and shows a dialog naming both
        // anchors; its go-in button opens the live anchor's room.
        assertNull(push(JPushInterface.ACTION_NOTIFICATION_OPENED, OFF_AIR));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof JiGuangNoMsgDialog && dialog.isShowing());
        assertEquals("主播阿杰暂时不在直播哦，主播小美正在直播，去看看吧？",
                ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        dialog.findViewById(R.id.btn_goinroom).performClick();
        AppHost.idle();
        assertEquals(LIVE, roomOf(Shadows.shadowOf(app).getNextStartedActivity()));
    }

    @Test
    public void aPushIsOpenedFromWhatTheAppLearnedWhenItArrivedOnlyOnce() throws Exception {
        login();
        assertNull(push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, LIVE));
        // The stub record changes only after arrival, so the open relies on what was fetched when
        // the push arrived.
        anchor(LIVE).live = false;
        assertEquals(LIVE, roomOf(push(JPushInterface.ACTION_NOTIFICATION_OPENED, LIVE)));
        assertNull(push(JPushInterface.ACTION_NOTIFICATION_OPENED, LIVE));

        // For the off-air anchor, going live between receipt and open leads straight to its room,
        // with no dialog.
        assertNull(push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, OFF_AIR));
        anchor(OFF_AIR).live = true;
        assertEquals(OFF_AIR, roomOf(push(JPushInterface.ACTION_NOTIFICATION_OPENED, OFF_AIR)));
    }

    /**
     * First the app is in the background but still has its task, so the push opens the room after
     * a short wait. Then, with no tasks left, the same push starts the main screen.
     */
    @Test
    public void fromTheBackgroundTheAppComesForwardOrStartsAtTheMainScreen() throws Exception {
        login();
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo process =
                new ActivityManager.RunningAppProcessInfo(app.getPackageName(), android.os.Process.myPid(), new String[] {app.getPackageName()});
        // IMPORTANCE_CACHED marks this process as not in the foreground.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        Shadows.shadowOf(am).setProcesses(Collections.singletonList(process));

        send(JPushInterface.ACTION_NOTIFICATION_OPENED, LIVE);
        // The main looper is advanced 20 ms so that a start delayed by up to that long has run
        // before it is read.
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        AppHost.idle();
        assertEquals(LIVE, roomOf(Shadows.shadowOf(app).getNextStartedActivity()));

        // No running tasks means no screen of the app is left to bring forward.
        Shadows.shadowOf(am).setTasks(Collections.<ActivityManager.RunningTaskInfo>emptyList());
        Intent started = push(JPushInterface.ACTION_NOTIFICATION_OPENED, LIVE);
        assertEquals(ZhiboMainActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void afterLoggingOutAPushLeadsToTheWelcomeScreen() throws Exception {
        login();
        // Logs out from the settings screen of the me tab, which lands on the welcome screen.
        Activity settings = AppHost.follow(AppHost.click(AppHost.click(main, R.id.iv_zhibo_me), R.id.zhibo_rl_set));
        Activity welcome = AppHost.follow(AppHost.click(settings, R.id.zhibo_set_tui));
        assertEquals(ZhiboWelcomeActivity.class, welcome.getClass());

        // With the user logged out, the push leads to the welcome screen instead of the room.
        Intent started = push(JPushInterface.ACTION_NOTIFICATION_OPENED, LIVE);
        assertEquals(ZhiboWelcomeActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void onAFreshAppWithNoUserAPushLeadsToTheWelcomeScreen() throws Exception {
        // the app started by the push itself, on a phone where nobody has logged in yet (the
        // other tests of this class leave a user in memory)
        AppKernelManager.localUserInfo = null;

        Intent started = push(JPushInterface.ACTION_NOTIFICATION_OPENED, LIVE);
        assertEquals(ZhiboWelcomeActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void aPushThatArrivedAndIsOpenedLeadsANewUserToTheWelcomeScreenAndAUserToTheRoom() throws Exception {
        // the app open on its welcome screen, nobody logged in yet; the phone delivers the pair
        AppKernelManager.localUserInfo = null;
        // Opens the app on its welcome screen.
        AppHost.launch();

        // The received push starts nothing; the opened one leads to the welcome screen while
        // nobody is logged in.
        assertNull(push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, LIVE));
        Intent started = push(JPushInterface.ACTION_NOTIFICATION_OPENED, LIVE);
        assertEquals(ZhiboWelcomeActivity.class.getName(), started.getComponent().getClassName());

        // After logging in, the same pair of pushes opens the room.
        login();
        assertNull(push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, LIVE));
        assertEquals(LIVE, roomOf(push(JPushInterface.ACTION_NOTIFICATION_OPENED, LIVE)));
    }
}
