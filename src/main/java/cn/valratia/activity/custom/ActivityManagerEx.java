/*
 * Keeps a list of live activities in the order they registered; the base activity classes add
 * themselves in onCreate and remove themselves in onDestroy. Every read or change of the list
 * holds the class lock. finish copies and empties the list under that lock, then finishes each
 * activity after releasing it.
 */
package cn.valratia.activity.custom;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录当前存活的Activity，ActivityEx/FragmentActivityEx在创建时加入、销毁时移除
 */
public class ActivityManagerEx {

    private static final List<Activity> activities = new ArrayList<Activity>();

    public static synchronized void init() {
        activities.clear();
    }

    static synchronized void add(Activity activity) {
        // Duplicates are skipped, so a second add for the same instance still leaves one entry.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    static synchronized void remove(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 按类名（完整类名或简单类名）查找存活的Activity，后创建的优先，找不到返回null
     */
    public static synchronized Activity getActivity(String className) {
        if (className == null) {
            return null;
        }
        // Walking from the end returns the most recently registered match, e.g. with two live
        // instances of one class, the newer one is returned.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (className.equals(activity.getClass().getName())
                    || className.equals(activity.getClass().getSimpleName())) {
                return activity;
            }
        }
        return null;
    }

    /**
     * 关闭所有存活的Activity
     */
    public static void finish() {
        List<Activity> list;
        synchronized (ActivityManagerEx.class) {
            list = new ArrayList<Activity>(activities);
            activities.clear();
        }
        for (Activity activity : list) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
