/*
 * Drives the push screen and records what reaches the RTMP layer through ShadowRTMPDeliver, which
 * keeps one connection record per URL. push starts MainActivity through the intent the manifest
 * resolves, types a URL, taps the start label and advances 200 ms. The tests check that microphone
 * and camera data go out and that stopping closes the connection, empties the preview container
 * and releases the camera. They also check that an empty URL opens nothing, and that stop and
 * pause before any start send nothing.
 */
package com.example.livertmpclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.hardware.Camera;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import cn.valratia.AppHost;
import stubs.room.ShadowRTMPDeliver;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * A loopback RTMP address. connection and isOpen look up records by this exact string.
     */
    private static final String URL = "rtmp://127.0.0.1/live/test";
    /** One NV21 preview frame of 176x144; the microphone's frames are 2048 bytes (1024 samples), this is no multiple of that. */
    private static final int FRAME = 176 * 144 * 3 / 2;

    /** The push screen, started from an intent that the manifest resolves, with this URL typed in and 开始推流 tapped; its preview is set up 200 ms later. */
    private static MainActivity push(String url) throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        // The intent is resolved through the package manager, so the activity that is started is
        // the manifest's entry, loaded with Class.forName.
        Intent intent = new Intent().setClassName(app, MainActivity.class.getName());
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        MainActivity screen = (MainActivity) AppHost.start(intent, Class.forName(info.activityInfo.name));
        ((EditText) screen.findViewById(R.id.editText1)).setText(url);
        AppHost.clickText(screen.getWindow().getDecorView(), "开始推流");
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        AppHost.idle();
        return screen;
    }

    @Test
    public void pushesTheCameraAndMicrophoneToTheUrlUntilStopped() throws Exception {
        MainActivity screen = push(URL);
        ShadowRTMPDeliver.Connection sent = ShadowRTMPDeliver.connection(URL);
        assertTrue(ShadowRTMPDeliver.isOpen(URL));
        assertTrue(sent.packets > 0);
        // Before any camera frame has been fed, only 2048-byte microphone frames have gone out, so
        // the byte total is a multiple of 2048.
        assertEquals(0, sent.bytes % 2048);

        // The camera is reached by reflection through the fields magicModule, display and camera.
        // Renaming any of them breaks the test.
        Camera camera = ReflectionHelpers.getField(ReflectionHelpers.getField(ReflectionHelpers.getField(screen, "magicModule"), "display"), "camera");
        Shadows.shadowOf(camera).invokePreviewCallback(new byte[FRAME]);
        AppHost.idle();
        // FRAME is 176 * 144 * 3 / 2 = 38016 bytes, which is 18 * 2048 + 1152. Sending one frame
        // therefore moves the remainder to 1152.
        assertEquals(FRAME % 2048, sent.bytes % 2048);

        AppHost.clickText(screen.getWindow().getDecorView(), "停止");
        // Stopping closes the connection, removes the preview from frameContainer and releases the
        // camera.
        assertFalse(ShadowRTMPDeliver.isOpen(URL));
        assertEquals(0, ((ViewGroup) screen.findViewById(R.id.frameContainer)).getChildCount());
        assertTrue(Shadows.shadowOf(camera).isReleased());
    }

    @Test
    public void aRefusedUrlTearsTheCaptureDown() throws Exception {
        MainActivity screen = push("");
        // No connection record is made for the empty URL, and the preview container is left empty.
        assertNull(ShadowRTMPDeliver.connection(""));
        assertEquals(0, ((ViewGroup) screen.findViewById(R.id.frameContainer)).getChildCount());
    }

    @Test
    public void tappingStopAndPauseBeforeStartPushesNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Here the screen is started by class without resolving the intent, and nothing is typed
        // before stop and pause are tapped.
        MainActivity screen = (MainActivity) AppHost.start(new Intent().setClassName(app, MainActivity.class.getName()), MainActivity.class);
        AppHost.clickText(screen.getWindow().getDecorView(), "停止");
        AppHost.clickText(screen.getWindow().getDecorView(), "暂停预览");
        // The URL field keeps its default text, and no connection for that address was ever
        // recorded.
        assertEquals("rtmp://192.168.83.79:1935/live/video1", ((EditText) screen.findViewById(R.id.editText1)).getText().toString());
        assertNull(ShadowRTMPDeliver.connection("rtmp://192.168.83.79:1935/live/video1"));
        assertEquals(0, ((ViewGroup) screen.findViewById(R.id.frameContainer)).getChildCount());
    }
}
