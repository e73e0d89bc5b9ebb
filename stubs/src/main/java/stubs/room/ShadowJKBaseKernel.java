/* Stand-in for the native text-check library (norvitec.jkw.JKBaseKernel): the library's own word list is banned-words.txt beside this class (one word a line, # starts a note); loadInternetFile adds a downloaded list (UTF-8, one word a line). A check answers 0 (refused) when the text contains a listed word, 1 otherwise. */
package stubs.room;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import norvitec.jkw.JKBaseKernel;

@Implements(value = JKBaseKernel.class, isInAndroidSdk = false)
public class ShadowJKBaseKernel {

    private static List<String> builtIn;
    private static final List<String> loaded = new ArrayList<String>();

    private static synchronized List<String> builtIn() {
        if (builtIn == null) {
            InputStream in = ShadowJKBaseKernel.class.getResourceAsStream("banned-words.txt");
            try {
                builtIn = in != null ? read(in) : new ArrayList<String>();
            } catch (IOException e) {
                builtIn = new ArrayList<String>();
            }
        }
        return builtIn;
    }

    private static List<String> read(InputStream in) throws IOException {
        List<String> words = new ArrayList<String>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.length() > 0 && !line.startsWith("#")) {
                    words.add(line);
                }
            }
        } finally {
            reader.close();
        }
        return words;
    }

    private static int check(List<String> words, String text) {
        if (text != null) {
            for (String word : words) {
                if (text.contains(word)) {
                    return 0;
                }
            }
        }
        return 1;
    }

    @Implementation
    protected int createInstance() {
        builtIn();
        return 0;
    }

    @Implementation
    protected int loadInternetFile(String path) {
        try {
            List<String> words = read(new FileInputStream(path));
            synchronized (ShadowJKBaseKernel.class) {
                loaded.clear();
                loaded.addAll(words);
            }
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    @Implementation
    protected int isLegalWithinMem(String text) {
        return check(builtIn(), text);
    }

    @Implementation
    protected int isLegalWithinFile(String text) {
        synchronized (ShadowJKBaseKernel.class) {
            return check(loaded, text);
        }
    }
}
