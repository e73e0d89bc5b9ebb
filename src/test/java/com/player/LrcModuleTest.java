/*
 * Checks how LrcModule.LoadMdmFile reads lyric files. Two tests fetch catalogue files from the
 * local song service into the app cache and check the parsed lines: texts, start times, durations,
 * word lists, singer types and the m_bScoreSong flag. The third test gives paths and byte contents
 * that cannot be parsed and expects false for each. Each file is written to the cache directory
 * first, so LoadMdmFile always gets a real file path.
 */
package com.player;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import cn.valratia.AppHost;

@RunWith(RobolectricTestRunner.class)
public class LrcModuleTest {

    @Before
    public void servers() {
        // fetch connects to the song service, so the servers must be up before any test runs.
        AppHost.startServers();
    }

    /** The catalogue's lyric file, as the song service serves it. */
    private static File fetch(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // The whole response is read and written at once, replacing any earlier copy of the same
        // name in the cache.
        try (InputStream in = new URL("http://music.example/song/" + name).openStream()) {
            Files.write(file.toPath(), in.readAllBytes());
        }
        return file;
    }

    private static File write(String name, byte[] data) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        return file;
    }

    /**
     * Collects each line's lineText in order, so that a whole lyric can be compared with one
     * assertArrayEquals.
     */
    private static String[] texts(List<LrcLine> lines) {
        String[] out = new String[lines.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = lines.get(i).lineText;
        }
        return out;
    }

    @Test
    public void anEncodedLyricShowsWhoSingsEachLine() throws Exception {
        LrcModule module = new LrcModule();
        assertTrue(module.LoadMdmFile(fetch("1003.rar").getPath(), 1003));
        List<LrcLine> lines = module.GetLrcArray();
        assertArrayEquals(new String[] {"男：弯弯的月亮船", "女：载着梦去远方", "合：一起摇啊摇"}, texts(lines));
        // The singer types follow the line prefixes: 男 gives 1, 女 gives 2, and 合 gives 0.
        assertEquals(1, lines.get(0).singerType);
        assertEquals(2, lines.get(1).singerType);
        assertEquals(0, lines.get(2).singerType);
        assertEquals(4000, lines.get(1).starttime);
        // Eight word entries, the same count as the characters of 女：载着梦去远方 with its prefix and
        // colon.
        assertEquals(8, lines.get(1).wordArray.size());
        // The encoded .rar lyric is not a score song, unlike the .mdm file in the next test.
        assertFalse(module.m_bScoreSong);
    }

    @Test
    public void aScoreSongIsReadByTheScoreModuleWithItsWordTimes() throws Exception {
        LrcModule module = new LrcModule();
        assertTrue(module.LoadMdmFile(fetch("1002.mdm").getPath(), 1002));
        List<LrcLine> lines = module.GetLrcArray();
        // The third line's text keeps a trailing space after along, so the expected string must
        // include it.
        assertArrayEquals(new String[] {"海边的风吹过来", "带走我的忧愁", "Sing along "}, texts(lines));
        assertEquals(5000, lines.get(1).starttime);
        // lasttime is a duration, not an end time: this line starts at 5000 and lasts 1800 ms, so
        // it ends at 6800.
        assertEquals(1800, lines.get(1).lasttime);
        assertEquals("along", lines.get(2).wordArray.get(1).word);
        // Word times are absolute song times, like line times: along starts at 8300 and lasts 300
        // ms.
        assertEquals(8300, lines.get(2).wordArray.get(1).starttime);
        assertEquals(300, lines.get(2).wordArray.get(1).lasttime);
        assertTrue(module.m_bScoreSong);
    }

    @Test
    public void lyricFilesThatCannotBeReadLoadNothing() throws Exception {
        // Readable XML with one word, saved under a .rar name without the encoding that the
        // catalogue's .rar file has, so it must be refused.
        byte[] plain = "<song><line><word text=\"a\" start=\"1\" end=\"2\"/></line></song>".getBytes(StandardCharsets.UTF_8);
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        // Each case uses a fresh module and must return false rather than throw: a null path, a
        // missing file, an empty file, three stray bytes as .mdm, plain XML as .rar, and three
        // bytes as .rar.
        assertFalse(new LrcModule().LoadMdmFile(null, 0));
        assertFalse(new LrcModule().LoadMdmFile(new File(dir, "none.mdm").getPath(), 0));
        assertFalse(new LrcModule().LoadMdmFile(write("empty.mdm", new byte[0]).getPath(), 0));
        assertFalse(new LrcModule().LoadMdmFile(write("garbage.mdm", new byte[] {1, 2, 3}).getPath(), 0));
        assertFalse(new LrcModule().LoadMdmFile(write("plain.rar", plain).getPath(), 0));
        assertFalse(new LrcModule().LoadMdmFile(write("short.rar", new byte[] {1, 2, 3}).getPath(), 0));
    }
}
