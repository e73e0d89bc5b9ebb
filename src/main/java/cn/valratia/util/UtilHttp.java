/*
 * Blocking GET and form-encoded POST requests whose host can be redirected by a system property.
 * Both go through open, which applies serverUrl and the shared timeout. Both then go through read,
 * which returns the UTF-8 body of a 200 answer. Errors are logged, and the caller gets null.
 */
package cn.valratia.util;

import cn.valratia.zhiboutil.UtilLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Blocking HTTP helpers for worker threads. They return the answer's body, or null when the request
 * fails or the server does not answer 200.
 */
public class UtilHttp {

    private static final String TAG = "UtilHttp";

    public static String queryStringForPost(String url, Map<String, String> params) {
        HttpURLConnection conn = null;
        try {
            StringBuilder body = new StringBuilder();
            // Entries are joined with '&' in the map's iteration order. A null value is sent as
            // the key with an empty value, e.g. {a=null, b=x y} gives "a=&b=x+y".
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=');
                if (entry.getValue() != null) {
                    body.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                }
            }
            byte[] data = body.toString().getBytes("UTF-8");
            conn = open(url);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // The fixed length must be the exact byte count, so it is taken from the encoded UTF-8
            // bytes and not from the number of characters.
            conn.setFixedLengthStreamingMode(data.length);
            OutputStream out = conn.getOutputStream();
            out.write(data);
            out.close();
            return read(conn);
        } catch (IOException e) {
            UtilLog.log(TAG, "POST " + url + " : " + e);
            return null;
        } finally {
            // The connection is dropped only after read has consumed the whole body, since the
            // return value is built before this finally block runs.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public static String queryStringForGet(String url) {
        HttpURLConnection conn = null;
        try {
            conn = open(url);
            return read(conn);
        } catch (IOException e) {
            UtilLog.log(TAG, "GET " + url + " : " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static HttpURLConnection open(String url) throws IOException {
        // Every request passes through serverUrl here, so the api.server override reaches GET and
        // POST alike.
        HttpURLConnection conn = (HttpURLConnection) new URL(serverUrl(url)).openConnection();
        conn.setConnectTimeout(Settings.HTTPTIMEOUT);
        conn.setReadTimeout(Settings.HTTPTIMEOUT);
        return conn;
    }

    /** The body of a 200 answer (UTF-8), null for any other status. */
    public static String read(HttpURLConnection conn) throws IOException {
        // A status other than 200 returns null without opening the body stream.
        if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
            return null;
        }
        InputStream in = conn.getInputStream();
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    /**
     * With the system property api.server set (e.g. http://127.0.0.1:8080), the URL's scheme, host
     * and port are replaced by it; path and query stay.
     */
    public static String serverUrl(String url) {
        String server = System.getProperty("api.server");
        if (server == null || server.length() == 0) {
            return url;
        }
        int start = url.indexOf("://");
        start = start < 0 ? 0 : start + 3;
        int end = start;
        while (end < url.length() && "/?#".indexOf(url.charAt(end)) < 0) {
            end++;
        }
        String rest = url.substring(end);
        if (!rest.startsWith("/")) {
            rest = "/" + rest;
        }
        if (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return server + rest;
    }
}
