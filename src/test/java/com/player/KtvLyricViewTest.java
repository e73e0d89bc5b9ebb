/*
 * Drives the play room's karaoke lyric view under Robolectric. Each test starts the local servers,
 * resets the phone, opens the music dialog, downloads a song and taps it in the local list. The
 * first test moves the main looper clock to set song times, reads the line the view shows at each
 * one, then checks the end-of-play toast and the hidden panel. The second deletes the lyric file
 * first and checks that play still starts, with the panel hidden. lineAt keeps the played time in
 * a one-element array shared between calls, so its calls must come in rising time order.
 */
package com.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;

import cn.valratia.AppHost;
import cn.valratia.R;
import cn.valratia.util.Settings;
import cn.valratia.zhiboactivity.PlayRoomActivity;
import cn.valratia.zhiboui.MusicDialogTest;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class KtvLyricViewTest {

    @Before
    public void servers() {
        AppHost.startServers();
        MusicDialogTest.freshPhone();
    }

    /** The lyric line that the view shows once the song has played this long: the clock moves on and the room's lyric timer reads the player. */
    private static String lineAt(KtvLyricView view, long songMillis, long[] played) {
        // idleMainLooper moves the clock relative to now, so only the gap since the last call is
        // idled: going from 3000 to 6000 idles 3000 ms.
        ShadowLooper.idleMainLooper(songMillis - played[0], TimeUnit.MILLISECONDS);
        played[0] = songMillis;
        String before = shown(view);
        // Runs AppHost.idle at most five rounds and stops as soon as the shown text changes, so a
        // line that has already changed costs no extra rounds.
        for (int i = 0; i < 5 && same(before, shown(view)); i++) {
            AppHost.idle();
        }
        return shown(view);
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    private static String shown(KtvLyricView view) {
        // Reads nowline and its text together under the view's monitor, so both come from the same
        // update by any code that also locks the view.
        synchronized (view) {
            return view.nowline == null ? null : view.nowline.lineText;
        }
    }

    @Test
    public void aLocalSongPlaysWithItsLyricLinesInOrder() throws Exception {
        PlayRoomActivity room = MusicDialogTest.openMusic();
        MusicDialogTest.download("月光");
        AppHost.tapRow(MusicDialogTest.local(), 0);
        assertFalse(MusicDialogTest.dialog().isShowing());
        assertEquals("准备就绪，开始播放。size=12000", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, room.findViewById(R.id.rela_ktv).getVisibility());

        KtvLyricView view = (KtvLyricView) room.findViewById(R.id.ktvlrcview);
        long[] played = {0};
        // The same played array is passed each time, so these calls must keep their rising order.
        assertEquals("月光照在小路上", lineAt(view, 3000, played));
        assertEquals("风儿轻轻唱", lineAt(view, 6000, played));
        assertEquals("我们一起回家", lineAt(view, 9000, played));
        // Moves the clock 3500 ms past the last checked time, to 12500. One idle round then lets
        // the end-of-play toast appear and the panel close.
        ShadowLooper.idleMainLooper(12500 - played[0], TimeUnit.MILLISECONDS);
        AppHost.idle();
        assertEquals("播放结束", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, room.findViewById(R.id.rela_ktv).getVisibility());
    }

    @Test
    public void aSongWhoseLyricFileIsGonePlaysWithoutLyrics() throws Exception {
        PlayRoomActivity room = MusicDialogTest.openMusic();
        MusicDialogTest.download("月光");
        // The lyric file is kept as 1001.rar under Settings.LRCPATH. The delete must succeed, or
        // the test would not reach the missing-lyric path.
        assertTrue(new File(Settings.LRCPATH, "1001.rar").delete());
        AppHost.tapRow(MusicDialogTest.local(), 0);
        // showedToast looks at every toast shown, not only the latest, because the ready toast
        // comes after the lyric failure toast.
        assertTrue(ShadowToast.showedToast("歌词加载失败2"));
        assertEquals("准备就绪，开始播放。size=12000", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, room.findViewById(R.id.rela_ktv).getVisibility());
    }
}
