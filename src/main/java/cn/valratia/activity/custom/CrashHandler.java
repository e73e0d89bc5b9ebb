/*
 * Installs itself as the process-wide default uncaught-exception handler and remembers the handler
 * it replaced. On a crash it writes a report to a timestamped file: the time, the device, the
 * thread's name and the stack trace. It then asks CrashLogActivity to show that file and hands the
 * exception on to the earlier handler. init must run with a Context before any crash, because
 * uncaughtException uses that context to start the activity.
 */
package cn.valratia.activity.custom;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import cn.valratia.util.UtilFile;
import cn.valratia.zhiboutil.UtilLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes every uncaught exception to a log file in the "/crash" folder, opens CrashLogActivity on
 * that file, and then leaves the exception to the handler that was there before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";
    private static final String CRASH_LOG_ACTIVITY = "cn.valratia.zhiboactivity.CrashLogActivity";

    private static CrashHandler sInstance = new CrashHandler();

    private Context mContext;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        mContext = context;
        // Without this check, a second init would record this handler as its own predecessor, and
        // uncaughtException would then call itself without end.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        String path = saveCrashInfo(thread, ex);
        if (path != null) {
            try {
                Intent intent = new Intent();
                intent.setClassName(mContext, CRASH_LOG_ACTIVITY);
                intent.putExtra("currentCrashFile", path);
                // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a
                // Context that is not an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            } catch (RuntimeException e) {
                // A launch failure is only logged, so the earlier handler below still gets the
                // exception.
                UtilLog.log(TAG, "cannot show the crash log: " + e);
            }
        }
        // When there was no earlier handler, the method simply returns and the exception goes no
        // further.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    /** Returns the file's path, or null when it could not be written. */
    private String saveCrashInfo(Thread thread, Throwable ex) {
        Date now = new Date();
        StringWriter text = new StringWriter();
        PrintWriter out = new PrintWriter(text);
        out.println("time: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(now));
        out.println("device: " + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE
                + " (" + Build.VERSION.SDK_INT + ")");
        out.println("thread: " + thread.getName());
        out.println();
        ex.printStackTrace(out);
        out.close();

        // Both timestamps come from the same Date, so the file name matches the report's time line
        // to the second.
        File file = new File(UtilFile.getFolderPath("/crash"),
                "crash-" + new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(now) + ".log");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // Written as UTF-8; getBytes with a charset name can throw
            // UnsupportedEncodingException, which is an IOException and so lands in the catch
            // below.
            fos.write(text.toString().getBytes("utf-8"));
            return file.getAbsolutePath();
        } catch (IOException e) {
            UtilLog.log(TAG, "cannot write " + file + ": " + e);
            return null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
