package cn.valratia;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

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

    /** Clicks the view and lets the app answer (its HTTP calls included). */
    public static Activity click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent, Class<?> cls) {
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity((Class<? extends Activity>) cls, intent).setup();
        onTop(controller.get());
        idle();
        return controller.get();
    }

    /** What the activity manager reports as this app's task, as a phone would: the activity on top. */
    public static void onTop(Activity activity) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = activity.getComponentName();
        task.baseActivity = activity.getComponentName();
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        Shadows.shadowOf(am).setTasks(Collections.singletonList(task));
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
        List<String> out = new ArrayList<String>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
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
