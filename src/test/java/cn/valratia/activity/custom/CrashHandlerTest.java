/*
 * Tests the crash handler by throwing from a worker thread after launching the app. A logged crash
 * must lead to CrashLogActivity, whose intent names a file in the crash folder and whose screen
 * shows the thread name and exception. When no log can be written, no screen opens and the earlier
 * default handler gets the exception exactly once. Each test saves the default handler first, and
 * teardown restores it and deletes the crash folder.
 */
package cn.valratia.activity.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.valratia.AppHost;
import cn.valratia.util.Settings;
import cn.valratia.zhiboactivity.CrashLogActivity;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    private final File crashFolder = new File(Settings.SHENGYANLIVE, "crash");
    private Thread.UncaughtExceptionHandler before;
    private Activity welcome;

    @Before
    public void start() throws Exception {
        // Saved before launch so that restore can put back the default handler as it was before
        // the test.
        before = Thread.getDefaultUncaughtExceptionHandler();
        AppHost.startServers();
        welcome = AppHost.launch();
    }

    @After
    public void restore() {
        Thread.setDefaultUncaughtExceptionHandler(before);
        deleteAll(crashFolder);
    }

    private static void crashOnAWorker(String message) throws InterruptedException {
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                throw new IllegalStateException(message);
            }
        }, "worker");
        worker.start();
        // The default handler runs in the dying thread, so join returns only after it has
        // finished; idle then lets the main looper run what it queued, such as starting a screen.
        worker.join();
        AppHost.idle();
    }

    @Test
    public void aCrashIsLoggedAndTheCrashLogScreenShowsIt() throws Exception {
        crashOnAWorker("worker broke");

        Activity screen = AppHost.follow(welcome);
        assertEquals(CrashLogActivity.class, screen.getClass());
        File log = new File(screen.getIntent().getStringExtra("currentCrashFile"));
        assertEquals(crashFolder.getAbsolutePath(), log.getParent());
        String shown = String.join("\n", AppHost.texts(screen));
        assertTrue(shown, shown.contains("thread: worker"));
        assertTrue(shown, shown.contains("java.lang.IllegalStateException: worker broke"));
    }

    @Test
    public void theCrashGoesOnToTheHandlerBeforeOnceAndWithoutAScreenWhenNoLogCanBeWritten() throws Exception {
        final List<Throwable> passedOn = new ArrayList<Throwable>();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                passedOn.add(e);
            }
        });
        CrashHandler.getInstance().init(RuntimeEnvironment.getApplication());
        // Calling init twice must still pass the crash on only once, as the count of 1 below
        // checks.
        CrashHandler.getInstance().init(RuntimeEnvironment.getApplication());
        crashFolder.getParentFile().mkdirs();
        deleteAll(crashFolder);
        // A plain file where the crash folder should be means no log file can be created inside
        // it.
        assertTrue(crashFolder.createNewFile());

        crashOnAWorker("no log");

        assertNull(AppHost.follow(welcome));
        assertEquals(1, passedOn.size());
        assertEquals("no log", passedOn.get(0).getMessage());
    }

    private static void deleteAll(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        file.delete();
    }
}
