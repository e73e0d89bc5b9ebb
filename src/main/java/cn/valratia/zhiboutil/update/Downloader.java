/*
 * Wraps the system DownloadManager to fetch one APK into the public Downloads directory under a
 * fixed name, and reports its status and percentage to a Listener. The constructor registers a
 * completion receiver. execute deletes any earlier file, enqueues the request and starts observing
 * the download provider. Each provider change triggers queryDownloadStatus, which reads the row
 * for the last enqueued id and forwards it. cancel undoes both registrations and removes the
 * download, so the expected order is construct, setListener, execute and then cancel.
 */
package cn.valratia.zhiboutil.update;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.File;

public class Downloader {

    private Context mContext;

    private DownloadManager mDownloadManager;
    private CompleteReceiver mCompleteReceiver;
    private DownloadChangeObserver mDownloadObserver;

    /**
     * Id of the most recent enqueue, 0 until execute runs; the query, the receiver and cancel all
     * filter on it.
     */
    private long mLastDownloadId = 0;
    private String mNotificationTitle;
    private String mNotificationDescription;
    public static final String DOWN_APKNAME = "valratia.apk";

    /**
     * Observed with descendants enabled, so changes to any individual download row under it
     * trigger onChange.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://downloads/my_downloads");
    /**
     * Resolved once when the class loads; both execute and DownManager.installApk derive the APK
     * path from it.
     */
    public static final File SAVED_FILE = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    DownloadManager.Request request;

    public Downloader(Context context, String notification_title, String notification_description) {
        mContext = context;
        mNotificationTitle = notification_title;
        mNotificationDescription = notification_description;
        mDownloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        mCompleteReceiver = new CompleteReceiver();
        mContext.registerReceiver(mCompleteReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        // With a null handler, onChange is dispatched on the thread that delivers the notification
        // rather than the main thread.
        mDownloadObserver = new DownloadChangeObserver(null);
    }

    private Listener mListener;

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * download start
     * @param apk apk url
     */
    public void execute(String apk) {
        request = new DownloadManager.Request(Uri.parse(apk));
        request.setTitle(mNotificationTitle);
        request.setDescription(mNotificationDescription);
        request.setVisibleInDownloadsUi(false);
        // Ensures the destination directory exists before DownloadManager writes into it.
        SAVED_FILE.mkdirs();

        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, DOWN_APKNAME);
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        // The MIME type comes from the URL's extension, so a URL ending in .apk maps to the APK
        // type; a URL with no extension gives null.
        String mimeString = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(apk));
        request.setMimeType(mimeString);
        File file = new File(SAVED_FILE + File.separator + DOWN_APKNAME);
        // Removes a previous copy so the new download can use the fixed name that installApk later
        // opens.
        if (file != null && file.length() > 0 && file.exists() && file.isFile()) {
            file.delete();
        }
        mLastDownloadId = mDownloadManager.enqueue(request);
        // Registered after enqueue so the first status query already has a valid download id.
        mContext.getContentResolver().registerContentObserver(CONTENT_URI, true, mDownloadObserver);
    }

    public void cancel() {
        try {
            // Wrapped in try because CompleteReceiver may already have unregistered itself, which
            // makes this call throw.
            mContext.unregisterReceiver(mCompleteReceiver);
        } catch (IllegalArgumentException e) {
            // receiver already unregistered itself when the download completed
        }
        mContext.getContentResolver().unregisterContentObserver(mDownloadObserver);
        mDownloadManager.remove(mLastDownloadId);
    }

    private void queryDownloadStatus() {

        DownloadManager.Query query = new DownloadManager.Query();
        // After the download is removed its row is gone, so moveToFirst fails and no status is
        // reported.
        query.setFilterById(mLastDownloadId);
        Cursor c = mDownloadManager.query(query);
        if (c != null && c.moveToFirst()) {
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            // These hold column indexes; the actual values are read a few lines below.
            int reason = c.getColumnIndex(DownloadManager.COLUMN_REASON);
            int title = c.getColumnIndex(DownloadManager.COLUMN_TITLE);
            int fileSize = c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
            int bytesDL = c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);

            String titleText = c.getString(title);
            int sizeText = c.getInt(fileSize);
            int bytesDLText = c.getInt(bytesDL);
            int reasonText = c.getInt(reason);

            StringBuilder sb = new StringBuilder();
            sb.append(titleText).append("\n");
            sb.append("Downloaded ").append(bytesDLText).append(" / ").append(sizeText);

            int mDownloadPercentage;
            // Float division avoids integer truncation, so 512 of 2048 bytes gives 0.25 * 100 =
            // 25. While the total size is still unknown (-1), the result is negative.
            mDownloadPercentage = (int) (((float) bytesDLText / sizeText) * 100);

            // Fires on every provider change, including running updates, so one download produces
            // many callbacks.
            if (mListener != null) {
                mListener.onDownLoading(status, mDownloadPercentage);
            }


            // Paused, pending and running fall through to a bare break; a failed download is
            // removed from the manager, and success only logs.
            switch (status) {
                case DownloadManager.STATUS_PAUSED:

                case DownloadManager.STATUS_PENDING:

                case DownloadManager.STATUS_RUNNING:

                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    Log.i("valratia","下载完成");
                    break;
                case DownloadManager.STATUS_FAILED:
                    mDownloadManager.remove(mLastDownloadId);
                    break;
            }
        }
        if (c != null) {
            c.close();
        }
    }

    /**
     * Unregisters itself once the current download has completed.
     */
    private class CompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The extra defaults to 0, and completions for any other download id are ignored.
            long completeDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
            if (completeDownloadId == mLastDownloadId) {
                context.unregisterReceiver(mCompleteReceiver);
            }
        }
    }

    /**
     * Each provider change re-queries the current download's status.
     */
    private class DownloadChangeObserver extends ContentObserver {
        public DownloadChangeObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            queryDownloadStatus();
        }
    }


    /**
     * result carries a DownloadManager STATUS_* value.
     */
    public interface Listener {
        /**
         * @param progress download progress 0~100
         */
        void onDownLoading(int result, int progress);
    }

}
