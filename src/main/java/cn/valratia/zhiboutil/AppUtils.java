/*
 * Reads this app's version from the PackageManager and hands work to system services: APK
 * downloads go to DownloadManager, and links go to any activity that handles ACTION_VIEW. Every
 * method is static and keeps no state.
 */
package cn.valratia.zhiboutil;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

/**
 * 应用信息与外部跳转
 */
public class AppUtils {

    /**
     * 版本号(versionCode)，取不到时为0
     */
    public static int getVersion(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * 版本名(versionName)，取不到时为空串
     */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * 交给系统下载管理器下载apk，保存到下载目录
     */
    public static void downloadApk(Context context, String url) {
        Uri uri = Uri.parse(url);
        // The last path segment becomes the saved file name and the notification title. For
        // example, ".../app-1.2.apk?x=1" gives "app-1.2.apk", because the query is not part of the
        // path, while ".../get?id=3" gives "get" and falls back to "download.apk".
        String name = uri.getLastPathSegment();
        if (name == null || !name.endsWith(".apk")) {
            name = "download.apk";
        }
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setMimeType("application/vnd.android.package-archive");
        request.setTitle(name);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The file is saved in the shared public Downloads folder, not in app storage.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name);
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
    }

    /**
     * 用系统浏览器打开链接
     */
    public static void openUrl(Context context, String url) {
        if (url == null || url.length() == 0) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Starting an activity from a non-Activity context, such as a Service or the Application,
        // requires FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // This covers the case where no app can open the link (ActivityNotFoundException); the
        // failure is only printed.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Flags 0 fetch only basic package info. A NameNotFoundException becomes null, which
     * getVersion turns into 0 and getVersionName into "".
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
