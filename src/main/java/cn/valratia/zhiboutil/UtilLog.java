/*
 * Sends debug output to logcat at info or error level and to toasts. Every method except logToFile
 * is gated by the compile-time DEBUGGER switch, and a and logError simply delegate to log and
 * error. logToFile appends "tag;log" text through UtilFile.
 */
package cn.valratia.zhiboutil;

import android.content.Context;
import android.util.Log;

import cn.valratia.util.UtilFile;

/**
 * Log输出类
 */
public class UtilLog {
    public static final boolean DEBUGGER = true;// 总开关
    private static final boolean SAVETOFILE = false;
    
    public static void log(String tag, String log) {
        if (DEBUGGER) {
            // A null message is logged as the text "null", so Log.i never receives a null message;
            // error applies the same substitution.
            if (log == null) {
                Log.i(tag, "null");
            } else {
                Log.i(tag, log);
            }
        }
    }

    public static void a(String tag, String log) {
        log(tag, log);
    }

    public static void error(String tag, String log) {
        if (DEBUGGER) {
            Log.e(tag, log == null ? "null" : log);
        }
    }

    public static void logError(String tag, String log) {
        error(tag, log);
    }

    public static void logToast(Context c, String log) {
        if (DEBUGGER) {
            ZhiboUIUtils.showShortCustomToast(c, log);
        }
    }

    public static void logToFile(String tag, String log) {
        UtilFile.writeFile("testlog295.txt", tag + ";" + log, true);
    }

}
