/*
 * Asks the system ActivityManager for two facts about the running app: the class of the top
 * activity of the most recent task, and whether this app's process is in the foreground; each call
 * takes a fresh snapshot and keeps no state.
 */
package cn.valratia.zhiboutil;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ZhiboCustomUtil {

    /**
     * 当前任务栈顶的Activity完整类名，取不到时返回null
     */
    public static String getTopActivityName(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asking for one task gives at most the most recent one, so element 0 is the task whose
        // top activity is reported.
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
            return null;
        }
        return tasks.get(0).topActivity.getClassName();
    }

    /**
     * 应用进程不在前台时为true
     */
    public static boolean isBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.processName.equals(context.getPackageName())) {
                    return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        // Reached when the list is null or no process is named after the package, and that case
        // counts as background.
        return true;
    }
}
