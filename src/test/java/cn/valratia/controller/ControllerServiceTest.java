/*
 * Checks the loop of the service that the room screen starts. Before each test a viewer logs in
 * and opens a push naming a live anchor, so the room screen opens. Each test then runs the started
 * services through AppHost and looks at what the loop leaves behind: the media opened with the
 * room's token, exactly one answer after a badly shaped task followed by a media open, and no
 * UserReport log carrying state 1 after a few quick passes.
 */
package cn.valratia.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import cn.valratia.AppHost;
import cn.valratia.info.InfoTask;
import cn.valratia.manager.AppKernelManager;
import cn.valratia.zhiboactivity.LookRoomActivity;
import stubs.room.ShadowJAvsMedia;

@RunWith(RobolectricTestRunner.class)
public class ControllerServiceTest {

    /**
     * Set fresh by the setup for every test; the tests themselves reach the room only through the
     * services it started.
     */
    private Activity room;

    /** A viewer logs in and opens the push about anchor 20001, who is live: his room opens. */
    @Before
    public void enterARoom() throws Exception {
        AppHost.startServers();
        Activity main = AppHost.loginByPhone("13800138001", "password01");
        Application app = RuntimeEnvironment.getApplication();
        // The broadcast stands in for the user tapping the notification; the extra's JSON names
        // anchor 20001, and idle lets the app's receiver act, including its HTTP calls.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"anchor_id\":\"20001\"}"));
        AppHost.idle();
        // follow pops the last started intent, so the assert proves the push led to the room
        // screen rather than another one.
        room = AppHost.follow(main);
        assertEquals(LookRoomActivity.class, room.getClass());
    }

    @Test
    public void theRoomScreenStartsTheServiceWhoseLoopOpensTheMediaWithTheRoomsToken() throws Exception {
        // runStartedServices lists services in the order their starts were queued, so index 0 is
        // the first one the room asked for.
        assertEquals(ControllerService.class, AppHost.runStartedServices().get(0).getClass());

        assertEquals(AppKernelManager.localUserInfo.getInfoRoom().getUlToken(), ShadowJAvsMedia.token());
    }

    @Test
    public void aTaskOfTheWrongShapeIsDroppedAndTheLoopGoesOn() throws Exception {
        // Running the services first gives the loop a place to take the tasks added below.
        AppHost.runStartedServices();
        final List<Integer> answers = new ArrayList<Integer>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                answers.add(msg.what);
            }
        };

        // The mic task carries a plain string as its payload; the media open is queued after it on
        // the same handler, so the single answer with what 350 shows one of the two got no answer
        // while the loop kept running.
        ControllerService.addTask(new InfoTask(TaskManager.TYPE_ROOM_MEIDA_CREATEMIC, handler, "mic one"));
        TaskManager.meidaOpen(handler);
        AppHost.idle();

        assertEquals(1, answers.size());
        assertEquals(350, (int) answers.get(0));
    }

    @Test
    public void theLoopSendsNoHeartbeatBeforeAMinuteHasPassed() throws Exception {
        AppHost.runStartedServices();
        Handler handler = new Handler(Looper.getMainLooper());
        // Each pass waits 100 ms, queues a media open and then idles (about 500 ms of sleeps per
        // idle), so the whole loop takes roughly two seconds.
        for (int i = 0; i < 3; i++) {
            Thread.sleep(100);
            TaskManager.meidaOpen(handler);
            AppHost.idle();
        }

        // Every UserReport log line is checked, so any report with "state":1 fails the test and
        // its text becomes the message.
        for (ShadowLog.LogItem report : ShadowLog.getLogsForTag("UserReport")) {
            assertFalse(report.msg, report.msg.contains("\"state\":1"));
        }
    }
}
