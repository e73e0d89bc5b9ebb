/* Stand-in for xUtils 2 HttpHandler (not served by any registry): one request run on a worker thread over HttpURLConnection, its callbacks posted to the main looper; cancel() stops the delivery. When the system property api.server is set, the request goes to that address with the original path and query. */
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpHandler<T> implements Runnable {

    /**
     * Progress is posted at most every 200 ms whatever the callback asks, unlike xUtils, where the
     * callback's own rate, 1000 ms by default, sets the gap.
     */
    private static final long LOADING_INTERVAL_MS = 200;

    private final HttpRequest.HttpMethod method;
    private final String url;
    private final RequestParams params;
    private final File target;
    private final int connectTimeout;
    private final int readTimeout;
    private final int retryCount;
    private final RequestCallBack<T> callBack;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private volatile boolean cancelled;
    private volatile boolean delivered;
    private volatile HttpURLConnection connection;

    public HttpHandler(HttpRequest.HttpMethod method, String url, RequestParams params, File target,
            int connectTimeout, int readTimeout, int retryCount, RequestCallBack<T> callBack) {
        this.method = method;
        this.url = url;
        this.params = params;
        this.target = target;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.retryCount = retryCount;
        this.callBack = callBack;
        if (callBack != null) {
            callBack.setRequestUrl(url);
        }
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void cancel() {
        cancel(true);
    }

    public void cancel(boolean mayInterruptIfRunning) {
        if (cancelled) {
            return;
        }
        cancelled = true;
        HttpURLConnection conn = connection;
        if (mayInterruptIfRunning && conn != null) {
            conn.disconnect();
        }
        if (callBack != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!delivered) {
                        delivered = true;
                        callBack.onCancelled();
                    }
                }
            });
        }
    }

    @Override
    public void run() {
        if (cancelled) {
            return;
        }
        postStart();
        for (int attempt = 0; ; attempt++) {
            try {
                postSuccess(execute());
                return;
            } catch (HttpException e) {
                postFailure(e, e.getMessage());
                return;
            } catch (IOException e) {
                if (cancelled) {
                    return;
                }
                if (attempt >= retryCount) {
                    postFailure(new HttpException(e), e.getMessage());
                    return;
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private T execute() throws IOException, HttpException {
        String address = serverUrl(url);
        if (params != null && !params.queryParams.isEmpty()) {
            address += (address.indexOf('?') < 0 ? "?" : "&") + RequestParams.encode(params.queryParams);
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(asciiUrl(address)).openConnection();
        connection = conn;
        try {
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            conn.setRequestMethod(method.name());
            if (method == HttpRequest.HttpMethod.POST) {
                byte[] body = (params == null ? "" : RequestParams.encode(params.bodyParams)).getBytes("UTF-8");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                conn.setFixedLengthStreamingMode(body.length);
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            }
            int code = conn.getResponseCode();
            if (code >= 300) {
                throw new HttpException(code, conn.getResponseMessage());
            }
            long total = conn.getContentLengthLong();
            InputStream in = conn.getInputStream();
            try {
                if (target == null) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    copy(in, bytes, total);
                    return (T) bytes.toString(charset(conn.getContentType()));
                }
                File parent = target.getAbsoluteFile().getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                File part = new File(target.getPath() + ".tmp");
                OutputStream out = new FileOutputStream(part);
                try {
                    copy(in, out, total);
                } catch (IOException e) {
                    out.close();
                    part.delete();
                    throw e;
                }
                out.close();
                if (!part.renameTo(target)) {
                    part.delete();
                    throw new IOException("cannot write " + target);
                }
                return (T) target;
            } finally {
                in.close();
            }
        } finally {
            conn.disconnect();
            connection = null;
        }
    }

    private void copy(InputStream in, OutputStream out, long total) throws IOException {
        byte[] buffer = new byte[8192];
        long current = 0;
        long posted = 0;
        long lastPost = 0;
        int n;
        while ((n = in.read(buffer)) != -1) {
            if (cancelled) {
                throw new IOException("cancelled");
            }
            out.write(buffer, 0, n);
            current += n;
            long now = System.currentTimeMillis();
            if (now - lastPost >= LOADING_INTERVAL_MS) {
                lastPost = now;
                posted = current;
                postLoading(total, current);
            }
        }
        if (posted != current) {
            postLoading(total < 0 ? current : total, current);
        }
    }

    private static String charset(String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                part = part.trim();
                if (part.toLowerCase().startsWith("charset=")) {
                    return part.substring(8).replace("\"", "").trim();
                }
            }
        }
        return "UTF-8";
    }

    /**
     * This swap of scheme and host for the api.server setting has no counterpart in xUtils, which
     * always sends to the URL it is given.
     */
    static String serverUrl(String url) {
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

    /** Percent-encodes (UTF-8) the characters that a URL may not carry as they are, as Android's HTTP stack does. */
    static String asciiUrl(String url) throws java.io.UnsupportedEncodingException {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < url.length(); i++) {
            char c = url.charAt(i);
            if (c > 0x20 && c < 0x7f) {
                out.append(c);
            } else {
                out.append(java.net.URLEncoder.encode(String.valueOf(c), "UTF-8").replace("+", "%20"));
            }
        }
        return out.toString();
    }

    private void postStart() {
        if (callBack == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled && !delivered) {
                    callBack.onStart();
                }
            }
        });
    }

    private void postLoading(final long total, final long current) {
        if (callBack == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled && !delivered) {
                    // The upload flag is always false here, since only the response is counted,
                    // unlike xUtils, which also reports a request body's upload progress with the
                    // flag set.
                    callBack.onLoading(total, current, false);
                }
            }
        });
    }

    private void postSuccess(final T result) {
        if (callBack == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled && !delivered) {
                    delivered = true;
                    callBack.onSuccess(new ResponseInfo<T>(result));
                }
            }
        });
    }

    private void postFailure(final HttpException error, final String msg) {
        if (callBack == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled && !delivered) {
                    delivered = true;
                    callBack.onFailure(error, msg);
                }
            }
        });
    }
}
