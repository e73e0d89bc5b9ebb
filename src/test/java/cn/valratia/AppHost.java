package cn.valratia;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.hardware.Camera;
import android.media.AudioRecord;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.WeakHashMap;

import stubs.server.ApiServer;

/** The host's part, as a phone would do it: the stand-in servers, the launcher from the manifest, the started screens. */
public class AppHost {

    /** Starts the API stand-in afresh from its seed; any other connection the app opens (images, pages) goes to it as to a proxy. */
    public static String startServers() {
        ApiServer.stop();
        final String base = ApiServer.start();
        final InetSocketAddress address = new InetSocketAddress("127.0.0.1", URI.create(base).getPort());
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, address));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
        return base;
    }

    /** Launches the activity that the manifest marks as the launcher. */
    public static Activity launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
        return start(intent, Class.forName(info.activityInfo.name));
    }

    /** Starts the screen that the given activity asked for last, and returns it (null when none). */
    public static Activity follow(Activity from) throws ClassNotFoundException {
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        return start(next, Class.forName(next.getComponent().getClassName()));
    }

    /** From the launcher: the phone button, then the phone and password typed in and the login button; returns the screen it leads to (null when none). */
    public static Activity loginByPhone(String phone, String password) throws ClassNotFoundException {
        Activity login = follow(click(launch(), R.id.tv_phone));
        ((EditText) login.findViewById(R.id.et_zhibo_name)).setText(phone);
        ((EditText) login.findViewById(R.id.et_zhibo_pass)).setText(password);
        return follow(click(login, R.id.btn_zhibo_log));
    }

    /** Logs in by phone and taps the hot list's row at this position (header rows count): the room screen it opens, its started services run. */
    public static cn.valratia.zhiboactivity.LookRoomActivity enterRoom(String phone, String password, int row) throws ClassNotFoundException {
        Activity main = loginByPhone(phone, password);
        tapRow(cn.valratia.zhibofragment.MainContentFragmentTest.page(main, cn.valratia.zhibofragment.MainContentFragment.class), row);
        cn.valratia.zhiboactivity.LookRoomActivity room = (cn.valratia.zhiboactivity.LookRoomActivity) follow(main);
        runStartedServices();
        return room;
    }

    /** Clicks the view and lets the app answer (its HTTP calls included). */
    public static Activity click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
        return activity;
    }

    /** Starts the screen from this intent as the system does, on a phone with its devices, and lets it settle; returns it. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent, Class<?> cls) {
        // a phone always has a default keyboard
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD, "com.android.inputmethod.latin/.LatinIME");
        devices();
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity((Class<? extends Activity>) cls, intent).setup();
        CONTROLLERS.put(controller.get(), controller);
        onTop(controller.get());
        idle();
        return controller.get();
    }

    /** A phone's back and front cameras, and its microphone: a read waits until its samples (silence) are recorded. */
    private static void devices() {
        for (int facing = Camera.CameraInfo.CAMERA_FACING_BACK; facing <= Camera.CameraInfo.CAMERA_FACING_FRONT; facing++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            ShadowCamera.addCameraInfo(facing, info);
        }
        ShadowAudioRecord.setSourceProvider(new ShadowAudioRecord.AudioRecordSourceProvider() {
            @Override
            public ShadowAudioRecord.AudioRecordSource get(final AudioRecord record) {
                return new ShadowAudioRecord.AudioRecordSource() {
                    @Override
                    public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                        long bytesPerSecond = 2L * Math.max(1, record.getChannelCount()) * Math.max(8000, record.getSampleRate());
                        try {
                            Thread.sleep(sizeInBytes * 1000L / bytesPerSecond);
                        } catch (InterruptedException e) {
                            return 0;
                        }
                        Arrays.fill(audioData, offsetInBytes, offsetInBytes + sizeInBytes, (byte) 0);
                        return sizeInBytes;
                    }
                };
            }
        });
    }

    private static final Map<Activity, ActivityController<? extends Activity>> CONTROLLERS =
            new WeakHashMap<Activity, ActivityController<? extends Activity>>();

    /** The screen above closed: this one (started through AppHost) is paused and resumed as the system does, and comes on top. */
    public static Activity returnTo(Activity activity) {
        CONTROLLERS.get(activity).pause().resume();
        onTop(activity);
        idle();
        return activity;
    }

    /** The user leaves the screen (started through AppHost) for good: it is paused, stopped and destroyed as the system does. */
    public static void close(Activity activity) {
        CONTROLLERS.get(activity).pause().stop().destroy();
    }

    /** Hands the screen (started through AppHost) the intent it asked for last, as the system does for a single-top screen on top (onNewIntent). */
    public static Activity newIntent(Activity activity) {
        CONTROLLERS.get(activity).newIntent(Shadows.shadowOf(activity).getNextStartedActivity());
        idle();
        return activity;
    }

    /** Clicks the visible view under root that shows this text (or the clickable view around it) and lets the app answer. */
    public static void clickText(View root, String text) {
        View view = withText(root, text);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    private static View withText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** What the activity manager reports as this app's task, as a phone would: the activity on top. */
    public static void onTop(Activity activity) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = activity.getComponentName();
        task.baseActivity = activity.getComponentName();
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        Shadows.shadowOf(am).setTasks(Collections.singletonList(task));
    }

    /** Hands the broadcast to the receivers that this screen registered, with the screen as their context as on a phone (Robolectric's own delivery passes the screen's base context); returns how many got it. */
    public static int broadcastTo(Activity screen, Intent intent) {
        int delivered = 0;
        for (ShadowApplication.Wrapper registered : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (registered.context == screen.getBaseContext() && registered.intentFilter.hasAction(intent.getAction())) {
                registered.broadcastReceiver.onReceive(screen, intent);
                delivered++;
            }
        }
        idle();
        return delivered;
    }

    private static final Map<Application, Map<String, Service>> SERVICES = new WeakHashMap<Application, Map<String, Service>>();

    /** Runs the services that the app asked to start, as the system does: created once, then each start delivered; returns them. */
    @SuppressWarnings("unchecked")
    public static List<Service> runStartedServices() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        if (!SERVICES.containsKey(app)) {
            SERVICES.put(app, new HashMap<String, Service>());
        }
        Map<String, Service> running = SERVICES.get(app);
        List<Service> started = new ArrayList<Service>();
        Intent next;
        while ((next = Shadows.shadowOf(app).getNextStartedService()) != null) {
            String name = next.getComponent().getClassName();
            if (!running.containsKey(name)) {
                running.put(name, Robolectric.buildService((Class<? extends Service>) Class.forName(name), next).create().get());
            }
            running.get(name).onStartCommand(next, 0, started.size() + 1);
            started.add(running.get(name));
        }
        idle();
        return started;
    }

    /** Lets the main looper run what is due, and gives worker threads (HTTP) time to answer. */
    public static void idle() {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                return;
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** The texts that the screen shows: every visible TextView's text, in layout order. */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts that this view (a popup's content, a list row) shows. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<String>();
        collect(view, out);
        return out;
    }

    /** The page at this URL as a web view on the phone gets it (through the stand-in); an error status throws. */
    public static String fetch(String url) throws IOException {
        InputStream in = new URL(url).openConnection().getInputStream();
        String html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        in.close();
        return html;
    }

    /** The popup window that the app showed last (null when none). */
    public static PopupWindow popup() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Clicks the view with this id inside the given view (a popup's content, a list row) and lets the app answer. */
    public static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    /** The list's row view at this position (header rows count), as laid out on the screen. */
    public static View row(ListView list, int position) {
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Taps the list's row at this position (header rows count) and lets the app answer. */
    public static void tapRow(ListView list, int position) {
        list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
        idle();
    }

    /** Taps the middle of the view (down and up in place) and lets the app answer. */
    public static void tap(View view) {
        long time = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Drags the list's row at this position (header rows count) from its right edge to its left edge and lets go, and lets the app answer. */
    public static void swipeLeft(ListView list, int position) {
        View row = row(list, position);
        long time = SystemClock.uptimeMillis();
        float y = row.getTop() + row.getHeight() / 2f;
        float right = row.getWidth() - 1;
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, right, y, 0));
        for (int step = 1; step <= 4; step++) {
            list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, right - right * step / 4, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 0, y, 0));
        idle();
    }

    /** Lets MediaPlayer open audio files as a phone's decoder does: a WAV file plays for the length its header gives; other sources cannot be opened. */
    public static void playsAudioFiles() {
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                try {
                    Field path = DataSource.class.getDeclaredField("dataSource");
                    path.setAccessible(true);
                    byte[] head = new byte[44];
                    File file = new File((String) path.get(source));
                    try (FileInputStream in = new FileInputStream(file)) {
                        if (in.read(head) != 44 || !new String(head, 0, 4, "US-ASCII").equals("RIFF")) {
                            return null;
                        }
                    }
                    ByteBuffer header = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN);
                    return new ShadowMediaPlayer.MediaInfo((int) ((file.length() - 44) * 1000 / header.getInt(28)), 0);
                } catch (IOException | ReflectiveOperationException e) {
                    return null;
                }
            }
        });
    }

    /** Drags the list down from its top and lets go (pull to refresh), and lets the app answer. */
    public static void pullDown(View list) {
        long time = SystemClock.uptimeMillis();
        float y = 200 * list.getResources().getDisplayMetrics().density;
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 1, 0, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 1, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 1, y, 0));
        idle();
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
