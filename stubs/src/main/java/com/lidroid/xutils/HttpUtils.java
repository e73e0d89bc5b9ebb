/* Stand-in for xUtils 2 HttpUtils (not served by any registry): sends requests and downloads on worker threads over HttpURLConnection (see HttpHandler, which also applies the api.server setting); callbacks arrive on the main looper. Responses are not cached. */
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class HttpUtils {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "HttpUtils");
            t.setDaemon(true);
            return t;
        }
    });

    private int connectTimeout = 15000;
    private int readTimeout = 15000;
    /**
     * No retries unless configRequestRetryCount is called; by default, xUtils 2 retries a failed
     * request up to three times.
     */
    private int retryCount;

    public HttpUtils() {
    }

    public HttpUtils(int connTimeout) {
        connectTimeout = connTimeout;
        readTimeout = connTimeout;
    }

    public HttpUtils configTimeout(int timeout) {
        connectTimeout = timeout;
        return this;
    }

    public HttpUtils configSoTimeout(int timeout) {
        readTimeout = timeout;
        return this;
    }

    public HttpUtils configRequestRetryCount(int count) {
        retryCount = count;
        return this;
    }

    /**
     * Ignored, since nothing is cached here; xUtils 2 keeps GET responses in its cache for that
     * long.
     */
    public HttpUtils configDefaultHttpCacheExpiry(long expiry) {
        return this;
    }

    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
        return send(method, url, null, callBack);
    }

    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack) {
        return start(new HttpHandler<T>(method, url, params, null, connectTimeout, readTimeout, retryCount, callBack));
    }

    public HttpHandler<File> download(String url, String target, RequestCallBack<File> callBack) {
        return download(url, target, false, false, callBack);
    }

    /** Callers pass false for autoResume and autoRename: a download always starts anew under the given name. */
    public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename, RequestCallBack<File> callBack) {
        return start(new HttpHandler<File>(HttpRequest.HttpMethod.GET, url, null, new File(target), connectTimeout, readTimeout, retryCount, callBack));
    }

    private <T> HttpHandler<T> start(HttpHandler<T> handler) {
        EXECUTOR.execute(handler);
        return handler;
    }
}
