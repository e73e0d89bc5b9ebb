/* Stand-in for the outside song search service that the music dialog calls (/V10/Song/Search): searches the song catalogue of songs.json beside it by song or singer name and answers {errorcode, result[{songid, name, artist, songurl, musicurl, dat}]} (texts Base64), AES-256/CBC/PKCS5 encrypted with the key the app decodes with (its UTF-8 bytes filled with zeros to 32, IV of 16 zeros) and sent as Base64. It also serves each song's audio (a generated 8 kHz WAV tone of the song's length) and its lyric file: .rar = an 8-byte DES key followed by the lyric DES/ECB/PKCS5 encoded with it, .mdm = the score module's song file (the lyric's lines of timed words). */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Loads songs.json once, at construction. The search handler walks that list in order, and the
 * /song/ handler maps a requested file name back to a song by id and suffix. Each WAV request
 * generates its tone again, and each rar lyric request is DES-wrapped under a fresh random key, so
 * two downloads of one lyric differ in bytes. Any name that no song matches gets a 404 with no
 * body.
 */
class MusicApi implements ApiServer.Endpoint {

    /** The key that the app's music dialog decodes the answer with. */
    static final String AES_KEY = "YOUR_AES_KEY";
    static final String SEARCH_PATH = "/V10/Song/Search";
    private static final String FILE_PATH = "/song/";
    private static final String FILE_URL = "http://music.example" + FILE_PATH;
    private static final int SAMPLE_RATE = 8000;

    private static class Song {
        int songid;
        String name;
        String artist;
        int seconds;
        String lyric;
        String format;
    }

    private final List<Song> songs = new ArrayList<Song>();

    MusicApi() {
        JsonObject data = JsonParser.parseReader(new InputStreamReader(resource("songs.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : data.getAsJsonArray("songs")) {
            JsonObject o = e.getAsJsonObject();
            Song song = new Song();
            song.songid = o.get("songid").getAsInt();
            song.name = o.get("name").getAsString();
            song.artist = o.get("artist").getAsString();
            song.seconds = o.get("seconds").getAsInt();
            song.lyric = o.get("lyric").getAsString();
            song.format = o.get("format").getAsString();
            songs.add(song);
        }
    }

    void register(Map<String, ApiServer.Endpoint> routes, HttpServer server) {
        routes.put(SEARCH_PATH, this);
        server.createContext(FILE_PATH, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serveFile(exchange);
            }
        });
    }

    /** Query begin (from 1), num, keyword, ip, secret (the MD5 of the signed request, 32 hex digits; else errorcode 10002). */
    @Override
    public String answer(ApiServer.Request r) {
        JsonObject out = new JsonObject();
        if (!r.param("secret").matches("[0-9a-fA-F]{32}")) {
            out.addProperty("errorcode", "10002");
            return encrypt(out.toString());
        }
        String keyword = r.param("keyword").trim().toLowerCase();
        int begin = r.has("begin") ? Integer.parseInt(r.param("begin")) : 1;
        int num = r.has("num") ? Integer.parseInt(r.param("num")) : 30;
        JsonArray result = new JsonArray();
        int found = 0;
        for (Song song : songs) {
            if (keyword.length() == 0 || !(song.name.toLowerCase().contains(keyword) || song.artist.toLowerCase().contains(keyword))) {
                continue;
            }
            found++;
            // Matches are counted from 1, and the result keeps those from begin on, up to num of
            // them. For example, with five matches, begin 3 and num 2, it returns the third and
            // fourth matches.
            if (found < begin || result.size() >= num) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("songid", song.songid);
            item.addProperty("name", base64(song.name));
            item.addProperty("artist", base64(song.artist));
            item.addProperty("songurl", base64(FILE_URL + song.songid + ".wav"));
            item.addProperty("musicurl", base64(FILE_URL + song.songid + ".wav"));
            item.addProperty("dat", base64(FILE_URL + song.songid + "." + song.format));
            result.add(item);
        }
        out.addProperty("errorcode", "00000:ok");
        out.add("result", result);
        return encrypt(out.toString());
    }

    private void serveFile(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(FILE_PATH.length());
        byte[] body = null;
        for (Song song : songs) {
            if (name.equals(song.songid + ".wav")) {
                body = wav(song.seconds);
            } else if (name.equals(song.songid + "." + song.format)) {
                byte[] lyric = readAll(resource(song.lyric));
                body = "rar".equals(song.format) ? desEncode(lyric) : lyric;
            }
        }
        int status = body == null ? 404 : 200;
        if (body == null) {
            body = new byte[0];
        }
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream os = exchange.getResponseBody();
        os.write(body);
        os.close();
    }

    private static String base64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    private static String encrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(AES_KEY.getBytes(StandardCharsets.UTF_8), 32), "AES"),
                    new IvParameterSpec(new byte[16]));
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A fresh 8-byte key, then the data DES/ECB/PKCS5 encoded with it. */
    private static byte[] desEncode(byte[] data) {
        try {
            byte[] key = new byte[8];
            new SecureRandom().nextBytes(key);
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "DES"));
            byte[] coded = cipher.doFinal(data);
            byte[] out = Arrays.copyOf(key, 8 + coded.length);
            System.arraycopy(coded, 0, out, 8, coded.length);
            return out;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A mono 8-bit PCM WAV file: a 440 Hz tone of the given length. */
    private static byte[] wav(int seconds) {
        int samples = SAMPLE_RATE * seconds;
        ByteArrayOutputStream out = new ByteArrayOutputStream(44 + samples);
        out.writeBytes("RIFF".getBytes(StandardCharsets.US_ASCII));
        writeInt(out, 36 + samples, 4);
        out.writeBytes("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        writeInt(out, 16, 4);
        writeInt(out, 1, 2);
        writeInt(out, 1, 2);
        writeInt(out, SAMPLE_RATE, 4);
        writeInt(out, SAMPLE_RATE, 4);
        writeInt(out, 1, 2);
        writeInt(out, 8, 2);
        out.writeBytes("data".getBytes(StandardCharsets.US_ASCII));
        writeInt(out, samples, 4);
        for (int i = 0; i < samples; i++) {
            out.write(128 + (int) (60 * Math.sin(2 * Math.PI * 440 * i / SAMPLE_RATE)));
        }
        return out.toByteArray();
    }

    private static void writeInt(ByteArrayOutputStream out, int value, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write((value >> (8 * i)) & 0xff);
        }
    }

    private static InputStream resource(String name) {
        InputStream in = MusicApi.class.getResourceAsStream(name);
        if (in == null) {
            throw new IllegalStateException("missing resource stubs/server/" + name);
        }
        return in;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            return in.readAllBytes();
        } finally {
            in.close();
        }
    }
}
