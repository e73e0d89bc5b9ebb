/*
 * Tests the music dialog an anchor opens from a live room: searching the stub catalogue,
 * downloading a song with its lyrics, listing, playing and deleting local songs. freshPhone sets
 * up cameras and audio playback and clears stored songs. openMusic takes an anchor live and opens
 * the dialog, and the other public helpers act on that dialog, so they can be reused in that
 * order. A song is kept as files named by its id plus a record in the music database.
 */
package cn.valratia.zhiboui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.valratia.AppHost;
import cn.valratia.R;
import cn.valratia.util.Settings;
import cn.valratia.zhiboactivity.PlayRoomActivity;
import cn.valratia.zhiboentity.Music;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.player.utils.MyDbXUtils;

import stubs.server.ApiServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MusicDialogTest {

    @Before
    public void servers() {
        AppHost.startServers();
        freshPhone();
    }

    /** A phone with a front and a back camera, that plays audio files and has no songs stored yet. */
    public static void freshPhone() {
        // Facing 0 is the back camera and 1 the front; one of each is added under ids 0 and 1.
        for (int facing = 0; facing < 2; facing++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            ShadowCamera.addCameraInfo(facing, info);
        }
        // Lets downloaded audio files play under the test runtime.
        AppHost.playsAudioFiles();
        // Deletes the files in each folder; listFiles gives null for a folder that does not exist
        // yet, and the loop guard allows for that.
        for (String dir : new String[] {Settings.MUSICPATH, Settings.LRCPATH, Settings.MUSIC_DB_PATH}) {
            File[] files = new File(dir).listFiles();
            for (int i = 0; files != null && i < files.length; i++) {
                files[i].delete();
            }
        }
    }

    /** Anchor 20001 logs in, goes live (no share) and taps the music button; returns the room. */
    public static PlayRoomActivity openMusic() throws Exception {
        // Follows the live button into PlayRoomActivity.
        PlayRoomActivity room = (PlayRoomActivity) AppHost.follow(AppHost.click(AppHost.loginByPhone("13900139001", "anchor2001"), R.id.iv_zhibo));
        // Runs the services the room started, so their work is done before going live.
        AppHost.runStartedServices();
        // Tapped once before starting, so going live does not lead into sharing.
        AppHost.click(room, R.id.iv_share_circle);
        AppHost.click(room, R.id.bt_start);
        AppHost.runStartedServices();
        // The music button sits in a popup shown once the room is live.
        AppHost.click(AppHost.popup().getContentView(), R.id.iv_zhibo_music);
        return room;
    }

    /** The music dialog on the screen. */
    public static Dialog dialog() {
        // The latest dialog; it is the music dialog only while nothing else has been shown since.
        return ShadowDialog.getLatestDialog();
    }

    /** Types the words into the search box and presses the keyboard's search key. */
    public static void search(String words) {
        // The search runs on the keyboard's search action, not on typing; the idle afterwards lets
        // the request and list update finish.
        EditText box = (EditText) dialog().findViewById(R.id.et_surch);
        box.requestFocus();
        box.setText(words);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHost.idle();
    }

    /**
     * The search results list.
     */
    public static ListView found() {
        return (ListView) dialog().findViewById(R.id.lv_recyclerview_net);
    }

    /**
     * The list of downloaded songs.
     */
    public static ListView local() {
        return (ListView) dialog().findViewById(R.id.lv_listview_local);
    }

    /** Searches for the song, taps its download button and goes back from the results to the local list. */
    public static void download(String name) {
        search(name);
        // Row 0 is taken as the wanted song, so the words must match it first.
        AppHost.click(AppHost.row(found(), 0), R.id.iv_btn);
        // Back leaves the results for the local list rather than closing the dialog.
        dialog().onBackPressed();
        AppHost.idle();
    }

    /**
     * Reads every song record from the music database; the handle is closed even when the query
     * throws.
     */
    private static List<Music> stored() throws Exception {
        DbUtils db = MyDbXUtils.getMusicDbUtils(RuntimeEnvironment.getApplication(), Settings.MUSIC_DB_NAME);
        try {
            return db.findAll(Selector.from(Music.class));
        } finally {
            db.close();
        }
    }

    /**
     * The row button's background resource tells the download state apart from the play state.
     */
    private static int icon(View row) {
        return Shadows.shadowOf(row.findViewById(R.id.iv_btn).getBackground()).getCreatedFromResId();
    }

    /**
     * An empty search only shows a toast. "月" matches two catalogue songs, and a search with no
     * match leaves the list empty.
     */
    @Test
    public void searchingListsTheCatalogueSongsWhoseNameMatches() throws Exception {
        openMusic();
        search("");
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        search("月");
        // The four texts are two rows, each giving name then artist.
        assertEquals(Arrays.asList("月光小路", "林小雨", "月亮船", "林小雨 王一帆"), AppHost.texts(found()));
        search("没有这首歌");
        assertEquals(Collections.emptyList(), AppHost.texts(found()));
    }

    /**
     * After download, the song shows in the local list with its delete button, has both files and
     * a database record with both flags set, and survives closing and reopening the dialog. Swipe
     * and delete then remove all of it.
     */
    @Test
    public void aDownloadedSongStaysInTheLocalListUntilSwipedAway() throws Exception {
        openMusic();
        assertEquals(View.VISIBLE, dialog().findViewById(R.id.linear_empty_content).getVisibility());
        download("海边");
        assertEquals(Arrays.asList("海边的风", "陈子墨", "删除"), AppHost.texts(local()));
        // Song 1002 is stored as 1002.mp4 in the music folder and 1002.mdm in the lyrics folder.
        assertTrue(new File(Settings.MUSICPATH, "1002.mp4").length() > 0);
        assertTrue(new File(Settings.LRCPATH, "1002.mdm").length() > 0);
        Music song = stored().get(0);
        assertEquals(1, song.getIsMusicDown());
        assertEquals(1, song.getIsLrcDown());

        dialog().dismiss();
        // Reopened from the popup, the list is built again from what is stored.
        AppHost.click(AppHost.popup().getContentView(), R.id.iv_zhibo_music);
        assertEquals(Arrays.asList("海边的风", "陈子墨", "删除"), AppHost.texts(local()));

        // Swiping left reveals the row's delete button.
        AppHost.swipeLeft(local(), 0);
        AppHost.clickText(AppHost.row(local(), 0), "删除");
        // The toast ends with the deleted song's id.
        assertEquals("删除成功1002", ShadowToast.getTextOfLatestToast());
        assertEquals(0, local().getAdapter().getCount());
        assertEquals(View.VISIBLE, dialog().findViewById(R.id.linear_empty_content).getVisibility());
        assertFalse(new File(Settings.MUSICPATH, "1002.mp4").exists());
        assertFalse(new File(Settings.LRCPATH, "1002.mdm").exists());
        assertEquals(0, stored().size());
    }

    /**
     * Before download the row shows the download icon, after it the play icon. Tapping play closes
     * the dialog, starts playback with a toast giving the size, shows the rela_ktv view and adds
     * no second record.
     */
    @Test
    public void aSongAlreadyDownloadedPlaysFromTheSearchResults() throws Exception {
        PlayRoomActivity room = openMusic();
        search("月光");
        assertEquals(R.drawable.zhibo_zbrz_music_down, icon(AppHost.row(found(), 0)));
        download("月光");
        search("月光");
        assertEquals(R.drawable.zhibo_zbrz_music_play, icon(AppHost.row(found(), 0)));
        Dialog dialog = dialog();
        AppHost.click(AppHost.row(found(), 0), R.id.iv_btn);
        assertFalse(dialog.isShowing());
        assertEquals("准备就绪，开始播放。size=12000", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, room.findViewById(R.id.rela_ktv).getVisibility());
        assertEquals(1, stored().size());
    }

    @Test
    public void aSongGoesOnFromWhereItWasWhenTheScreenComesBack() throws Exception {
        PlayRoomActivity room = openMusic();
        download("月光");
        search("月光");
        AppHost.click(AppHost.row(found(), 0), R.id.iv_btn);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // The room's private player field is read by reflection.
        MediaPlayer player = ReflectionHelpers.getField(room, "mMediaPlayer");
        assertTrue(player.getCurrentPosition() >= 5000);
        AppHost.returnTo(room);
        assertTrue(player.isPlaying());
        assertTrue(player.getCurrentPosition() >= 5000);
    }

    @Test
    public void aFailedDownloadAddsNothingToTheLocalList() throws Exception {
        openMusic();
        search("月光");
        ApiServer.stop();
        AppHost.click(AppHost.row(found(), 0), R.id.iv_btn);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("下载失败"));
        assertEquals(0, local().getAdapter().getCount());
        assertEquals(0, stored().size());
        assertFalse(new File(Settings.MUSICPATH, "1001.mp4").exists());
    }
}
