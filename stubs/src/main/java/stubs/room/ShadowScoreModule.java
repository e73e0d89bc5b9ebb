/* Stand-in for the native karaoke score module (com.player.ScoreModule): analysing a song reads the lyric's lines and their timed words from the song file it is given (the catalogue's .mdm: <line> elements of <word text start end/>, times in seconds); a file it cannot read fails (-1). Words are numbered across the song (keys); word texts are handed out as GB2312 bytes, times in milliseconds. */
package stubs.room;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.helpers.DefaultHandler;

import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import com.player.ScoreModule;

@Implements(value = ScoreModule.class, isInAndroidSdk = false)
public class ShadowScoreModule {

    private static final Charset GB2312 = Charset.forName("GB2312");

    /** Per line: the key of its first word and of its last word. */
    private final List<int[]> lines = new ArrayList<int[]>();
    private final List<String> words = new ArrayList<String>();
    private final List<int[]> wordTimes = new ArrayList<int[]>();

    @Implementation
    protected int InitScoreModule() {
        return 1;
    }

    @Implementation
    protected int UninitScoreModule(int scoreHandle) {
        lines.clear();
        words.clear();
        wordTimes.clear();
        return 0;
    }

    @Implementation
    protected int ScoreModuleAnalyzeSong(int scoreHandle, byte[] mdmBuffer, int bufferLen) {
        UninitScoreModule(scoreHandle);
        try {
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            builder.setErrorHandler(new DefaultHandler());
            NodeList lineNodes = builder.parse(new ByteArrayInputStream(mdmBuffer, 0, bufferLen)).getElementsByTagName("line");
            for (int i = 0; i < lineNodes.getLength(); i++) {
                NodeList wordNodes = ((Element) lineNodes.item(i)).getElementsByTagName("word");
                if (wordNodes.getLength() == 0) {
                    continue;
                }
                lines.add(new int[] {words.size(), words.size() + wordNodes.getLength() - 1});
                for (int j = 0; j < wordNodes.getLength(); j++) {
                    Element word = (Element) wordNodes.item(j);
                    words.add(word.getAttribute("text"));
                    wordTimes.add(new int[] {millis(word.getAttribute("start")), millis(word.getAttribute("end"))});
                }
            }
        } catch (Exception e) {
            UninitScoreModule(scoreHandle);
            return -1;
        }
        return lines.isEmpty() ? -1 : lines.size();
    }

    @Implementation
    protected int ScoreModuleGetSentenceCount(int scoreHandle) {
        return lines.size();
    }

    @Implementation
    protected int ScoreModuleGetLineStartTime(int scoreHandle, int line) {
        return wordTimes.get(lines.get(line)[0])[0];
    }

    @Implementation
    protected int ScoreModuleGetLineEndTime(int scoreHandle, int line) {
        return wordTimes.get(lines.get(line)[1])[1];
    }

    @Implementation
    protected int ScoreModuleGetLineStartKey(int scoreHandle, int line) {
        return lines.get(line)[0];
    }

    @Implementation
    protected int ScoreModuleGetLineEndKey(int scoreHandle, int line) {
        return lines.get(line)[1];
    }

    @Implementation
    protected int ScoreModuleGetWordStartTime(int scoreHandle, int key) {
        return wordTimes.get(key)[0];
    }

    @Implementation
    protected int ScoreModuleGetWordEndTime(int scoreHandle, int key) {
        return wordTimes.get(key)[1];
    }

    /** Writes the word's GB2312 bytes (as many as fit) and returns their count. */
    @Implementation
    protected int ScoreModuleGetWordString(int scoreHandle, int key, byte[] wordData) {
        byte[] bytes = words.get(key).getBytes(GB2312);
        int n = Math.min(bytes.length, wordData.length);
        System.arraycopy(bytes, 0, wordData, 0, n);
        return n;
    }

    private static int millis(String seconds) {
        return Math.round(Float.parseFloat(seconds) * 1000);
    }
}
