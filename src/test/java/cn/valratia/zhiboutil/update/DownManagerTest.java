package cn.valratia.zhiboutil.update;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.view.View;

import com.tencent.stat.StatConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import cn.valratia.AppHost;
import cn.valratia.zhiboui.CustomDialog;

@RunWith(RobolectricTestRunner.class)
public class DownManagerTest {

    private static final String VERSION_KEY = "CURRENT_VERSION_CODE_ANDROID";

    @Before
    public void servers() {
        AppHost.startServers();
    }

    @After
    public void withdrawVersion() {
        // The property is reset after each test so a version set by one test is not seen by the
        // next.
        StatConfig.setCustomProperty(VERSION_KEY, null);
    }

    /** Logs in and lets the main screen's delayed update check run. */
    private Dialog mainScreenAfterOneSecond() throws Exception {
        AppHost.loginByPhone("13800138001", "password01");
        // Advancing exactly one second runs the delayed check. The idle then runs whatever work
        // the check posts.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        AppHost.idle();
        // Only a CustomDialog that is still showing counts; any other dialog shown during login is
        // skipped.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof CustomDialog && dialog.isShowing()) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void newerVersionIsOfferedAndConfirmingDownloadsIt() throws Exception {
        StatConfig.setCustomProperty(VERSION_KEY, "3.4.0.0");
        Dialog dialog = mainScreenAfterOneSecond();

        View root = dialog.getWindow().getDecorView();
        assertTrue(AppHost.texts(root).contains("版本更新"));
        AppHost.clickText(root, "确定");
        DownloadManager dm = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        // An empty Query lists every download, so moveToFirst returning true means one was queued.
        // Its URI must point to an apk.
        Cursor download = dm.query(new DownloadManager.Query());
        assertTrue(download.moveToFirst());
        String apk = download.getString(download.getColumnIndex(DownloadManager.COLUMN_URI));
        assertTrue(apk, apk.startsWith("https://www.downloads.example/") && apk.endsWith(".apk"));
        download.close();
    }

    @Test
    public void theSameVersionIsNotOffered() throws Exception {
        StatConfig.setCustomProperty(VERSION_KEY, "3.3.802.0");
        assertNull(mainScreenAfterOneSecond());
    }

    @Test
    public void aVersionWithATwoDigitPartIsOfferedAsNewer() throws Exception {
        StatConfig.setCustomProperty(VERSION_KEY, "3.10.0.0");
        Dialog dialog = mainScreenAfterOneSecond();

        assertNotNull(dialog);
        View root = dialog.getWindow().getDecorView();
        assertTrue(AppHost.texts(root).contains("版本更新"));
        AppHost.clickText(root, "取消");
        // Cancelling closes the prompt without queuing anything.
        assertFalse(dialog.isShowing());
    }
}
