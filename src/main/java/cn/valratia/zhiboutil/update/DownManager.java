/*
 * Starts an APK download through Downloader and reacts to its status reports: on success it opens
 * the system package installer on the saved file, and on failure it shows a long toast. The three
 * fields are static, so every instance shares them, and each construction or download call
 * replaces the previous values. Status callbacks may arrive off the main thread, which is why all
 * UI work is posted to the activity.
 */
package cn.valratia.zhiboutil.update;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import java.io.File;

public class DownManager {

    /**
     * Static and overwritten by every constructor, so the most recently constructed instance's
     * activity is the one used for toasts and the installer.
     */
    private static Activity activity;
    private static Downloader mApkDownLoader;
    private static Downloader.Listener listener;

    public DownManager(Activity act){
        activity = act;
    }



    /** 앱을 현재 내려받는다. */
    public void downloadApk(String notification_title,String notification_description,String mNewApkPath) {
        mApkDownLoader = new Downloader(activity, notification_title, notification_description);
        mApkDownLoader.execute(mNewApkPath);
        listener = new Downloader.Listener() {
            @Override
            public void onDownLoading(int result, int progress) {
                // Copied into a final local so the anonymous Runnable can capture it.
                final int downloadResult = result;
                // 다운로드 결과는 UI 쓰레드에서 처리한다.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Pending, running and paused statuses fall to the default case and do
                        // nothing; only success and failure have visible effects.
                        switch (downloadResult) {
                            case DownloadManager.STATUS_SUCCESSFUL:
                                installApk();
                                break;
                            case DownloadManager.STATUS_FAILED:
                                Toast.makeText(activity, "下载失败", Toast.LENGTH_LONG).show();
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
        };
        mApkDownLoader.setListener(listener);
    }

    private boolean installApk() {
        // Builds the same path that Downloader.execute downloads to, from the public Downloads
        // directory and the fixed APK name.
        final String mAPKPath = new StringBuilder(Downloader.SAVED_FILE.getAbsolutePath()).append(File.separator)
                .append(Downloader.DOWN_APKNAME).toString();
        Log.i("myrkkorea", mAPKPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(mAPKPath);
        // The installer is launched only for an existing, non-empty regular file; otherwise
        // nothing is shown and false is returned.
        if (file != null && file.length() > 0 && file.exists() && file.isFile()) {
            // A file URI with the APK MIME type lets the system installer handle it, and NEW_TASK
            // is added to the launch flags.
            intent.setDataAndType(Uri.parse("file://" + mAPKPath), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            return true;
        } else {
            return false;
        }
    }
}
