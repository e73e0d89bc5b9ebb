/*
 * Gathers static helpers used across the app. Asynchronous xUtils requests either judge the JSON
 * envelope or pass the raw body on. A blocking multipart avatar upload and a bitmap download run
 * over HttpURLConnection. Other helpers build avatar URLs for the logged-in user, scale and
 * JPEG-compress bitmaps, and read device facts. Both request overloads share send, which picks GET
 * or POST with Settings.HTTPTIMEOUT; answers arrive on the listener, not as return values. The
 * blocking calls must run off the main thread, and the hardware address is cached in sMac by
 * getMacAddress and read through getMac.
 */
package cn.valratia.zhiboentity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import cn.valratia.info.InfoLocalUser;
import cn.valratia.manager.AppKernelManager;
import cn.valratia.util.Settings;
import cn.valratia.util.UtilHttp;
import cn.valratia.zhiboutil.BitmapUtil;
import cn.valratia.zhiboutil.UtilLog;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.util.Collections;

public class ZhiboContext {

    private static final String TAG = "ZhiboContext";

    /** Server code of a successful answer envelope {code, msg, data}. */
    private static final String CODE_SUC = "1";

    private static final String URL_AVATAR = "http://img.media.example/pic/avatar/";

    public static final String[] URL_GET_GIFT_INFO_PARAM_IN = { "pid", "hall_id", "type" };

    /**
     * Set only by getMacAddress; null until then, and "" when no address was found.
     */
    private static String sMac;

    public static class LOGINFO {
        public static final String WEIXIN_APPID = "YOUR_WECHAT_APP_ID";
    }

    /** Answer judged by its envelope: obj is the whole answer on success, the server's msg otherwise. */
    public interface IUrlLisnter {
        void onSuc(boolean isSuc, String obj, String code);

        void onFailed(String strError);
    }

    /** Raw answer: the caller reads the body itself. */
    public interface ISUrlLisnter {
        void onSuc(boolean isSuc, String obj, String url);

        void onFailed(String strError);
    }

    public interface ICallBack {
        void OnCallback(Object obj);
    }

    /**
     * Same as the six-argument form with logging on.
     */
    public static HttpHandler<String> request(Context context, String url, RequestParams params, boolean bPost, IUrlLisnter lisnter) {
        return request(context, url, params, bPost, lisnter, true);
    }

    /** bLog false keeps the answers out of the log (frequent lookups). */
    public static HttpHandler<String> request(Context context, final String url, RequestParams params, boolean bPost,
            final IUrlLisnter lisnter, final boolean bLog) {
        return send(url, params, bPost, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // A null body is treated like an empty one, and trimming keeps surrounding
                // whitespace from affecting the JSON check.
                String body = responseInfo.result == null ? "" : responseInfo.result.trim();
                if (bLog) {
                    UtilLog.log(TAG, url + " : " + body);
                }
                Object json;
                try {
                    // nextValue reads only the first value; text that isn't a JSON object or array
                    // ends up as null or a plain value, and only objects and arrays pass on.
                    json = new JSONTokener(body).nextValue();
                } catch (JSONException e) {
                    json = null;
                }
                // There are three outcomes. An object with code is an envelope: code "1" succeeds
                // with the whole body (the number 1 also matches, since optString converts it),
                // and any other code reports msg, or the body when msg is absent. An object or
                // array without code succeeds with an empty code. Everything else goes to
                // onFailed.
                if (json instanceof JSONObject && ((JSONObject) json).has("code")) {
                    JSONObject jObj = (JSONObject) json;
                    String code = jObj.optString("code");
                    if (CODE_SUC.equals(code)) {
                        lisnter.onSuc(true, body, code);
                    } else {
                        lisnter.onSuc(false, jObj.optString("msg", body), code);
                    }
                } else if (json instanceof JSONObject || json instanceof JSONArray) {
                    lisnter.onSuc(true, body, "");
                } else {
                    lisnter.onFailed("bad answer: " + body);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if (bLog) {
                    UtilLog.log(TAG, url + " failed: " + msg);
                }
                // The library's message is preferred, falling back to the exception's text when it
                // is null.
                lisnter.onFailed(msg != null ? msg : String.valueOf(error));
            }
        });
    }

    public static HttpHandler<String> request(Context context, final String url, RequestParams params, boolean bPost, final ISUrlLisnter lisnter) {
        return send(url, params, bPost, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // isSuc is false for a null or empty body; the body is passed untrimmed, together
                // with the request URL.
                lisnter.onSuc(!TextUtils.isEmpty(responseInfo.result), responseInfo.result, url);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                lisnter.onFailed(msg != null ? msg : String.valueOf(error));
            }
        });
    }

    private static HttpHandler<String> send(String url, RequestParams params, boolean bPost, RequestCallBack<String> callBack) {
        HttpRequest.HttpMethod method = bPost ? HttpRequest.HttpMethod.POST : HttpRequest.HttpMethod.GET;
        // A new HttpUtils is made per call; the request runs asynchronously and the returned
        // handler belongs to the caller.
        return new HttpUtils(Settings.HTTPTIMEOUT).send(method, url, params, callBack);
    }

    /**
     * Uploads the avatar in two sizes as multipart/form-data: token, reg_mac and the JPEGs bigimg
     * and smallimg. Returns the server's answer.
     */
    public static String sendHttpPostRequest(String url, String token, String mac, byte[] bigImage, byte[] smallImage) throws IOException {
        // The boundary carries the current time, so each upload uses a different one.
        String boundary = "----avatar" + System.currentTimeMillis();
        HttpURLConnection conn = (HttpURLConnection) new URL(UtilHttp.serverUrl(url)).openConnection();
        try {
            conn.setConnectTimeout(Settings.HTTPTIMEOUT);
            conn.setReadTimeout(Settings.HTTPTIMEOUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            OutputStream out = conn.getOutputStream();
            // A null token or mac is sent as an empty field rather than left out, so the server
            // always gets all four parts in this order.
            writePart(out, boundary, "token", null, token == null ? new byte[0] : token.getBytes("UTF-8"));
            writePart(out, boundary, "reg_mac", null, mac == null ? new byte[0] : mac.getBytes("UTF-8"));
            writePart(out, boundary, "bigimg", "big.jpg", bigImage);
            writePart(out, boundary, "smallimg", "small.jpg", smallImage);
            // The closing delimiter adds -- after the boundary. Closing the stream ends the body
            // before UtilHttp.read reads the answer.
            out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
            out.close();
            return UtilHttp.read(conn);
        } finally {
            // disconnect runs even when writing or reading throws, and the IOException still
            // reaches the caller.
            conn.disconnect();
        }
    }

    /**
     * Writes one part: the boundary line, then Content-Disposition with the field name. File parts
     * add a filename and Content-Type image/jpeg. A blank line follows, then the raw bytes and a
     * closing CRLF.
     */
    private static void writePart(OutputStream out, String boundary, String name, String fileName, byte[] data) throws IOException {
        StringBuilder head = new StringBuilder();
        head.append("--").append(boundary).append("\r\n");
        head.append("Content-Disposition: form-data; name=\"").append(name).append('"');
        if (fileName != null) {
            head.append("; filename=\"").append(fileName).append("\"\r\nContent-Type: image/jpeg");
        }
        head.append("\r\n\r\n");
        out.write(head.toString().getBytes("UTF-8"));
        out.write(data);
        out.write("\r\n".getBytes("UTF-8"));
    }

    /**
     * Fetches and decodes an image synchronously; a non-200 status, a logged IOException or
     * undecodable data all give null.
     */
    public static Bitmap getHttpBitmap(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(UtilHttp.serverUrl(url)).openConnection();
            conn.setConnectTimeout(Settings.HTTPTIMEOUT);
            conn.setReadTimeout(Settings.HTTPTIMEOUT);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (IOException e) {
            UtilLog.log(TAG, "getHttpBitmap " + url + " : " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Null when no user is loaded or its id is 0; otherwise the avatar base plus the small file
     * name built from id and photo number.
     */
    public static String initUrlSmall() {
        InfoLocalUser user = AppKernelManager.localUserInfo;
        if (user == null || user.getAiUserId() == 0) {
            return null;
        }
        return URL_AVATAR + BitmapUtil.getSmallFileName(user.getAiUserId(), user.getAusPhotoNumber());
    }

    /**
     * Same rules as initUrlSmall, with the big file name.
     */
    public static String initUrlBig() {
        InfoLocalUser user = AppKernelManager.localUserInfo;
        if (user == null || user.getAiUserId() == 0) {
            return null;
        }
        return URL_AVATAR + BitmapUtil.getBigFileName(user.getAiUserId(), user.getAusPhotoNumber());
    }

    /**
     * Scales each axis separately, so the aspect ratio changes unless the targets match it:
     * 400x200 to 100x100 uses 0.25 and 0.5. Filtering is on.
     */
    public static Bitmap zoomImage(Bitmap bgimage, double newWidth, double newHeight) {
        int width = bgimage.getWidth();
        int height = bgimage.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale((float) newWidth / width, (float) newHeight / height);
        return Bitmap.createBitmap(bgimage, 0, 0, width, height, matrix, true);
    }

    /**
     * quality runs from 0 to 100, as in Bitmap.compress; the caller takes the bytes with
     * toByteArray.
     */
    public static ByteArrayOutputStream compressImage(Bitmap image, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out;
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the cast rounds to nearest: 3 dp at density 1.5 is 4.5, giving 5
        // instead of 4.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getWindowWidth(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Full width of the default display in pixels.
        return dm.widthPixels;
    }

    /**
     * versionName of this package, or "" if the lookup fails.
     */
    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The device's hardware address (the wlan0 interface when there is one), kept for getMac(). */
    public static String getMacAddress(Context context) {
        String mac = null;
        try {
            // Takes the last non-loopback interface with a hardware address but stops at wlan0, so
            // wlan0 wins whenever present. Each byte becomes two lowercase hex digits joined by
            // colons, e.g. 0A and FF give 0a:ff.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] addr = ni.getHardwareAddress();
                if (ni.isLoopback() || addr == null || addr.length == 0) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : addr) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    sb.append(String.format("%02x", b & 0xff));
                }
                mac = sb.toString();
                if ("wlan0".equals(ni.getName())) {
                    break;
                }
            }
        } catch (SocketException e) {
            UtilLog.log(TAG, "getMacAddress: " + e);
        }
        // WifiManager is asked only when no interface gave an address and a context exists; getMac
        // passes null, so it skips this step.
        if (mac == null && context != null) {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            if (info != null) {
                mac = info.getMacAddress();
            }
        }
        // Caching "" when nothing is found keeps getMac from scanning again.
        sMac = mac == null ? "" : mac;
        return sMac;
    }

    public static String getMac() {
        // Scans once on first use, without a context, so the Wi-Fi fallback is skipped; later
        // calls return whatever getMacAddress last stored.
        if (sMac == null) {
            getMacAddress(null);
        }
        return sMac;
    }
}
