/*
 * Sends web-page share requests through the WeChat SDK. Each call builds and registers a fresh API
 * object with the app id. send fills in the page, title, thumbnail and scene, and the two public
 * senders differ only in the scene.
 */
package cn.valratia.util;

import android.content.Context;
import android.graphics.Bitmap;

import cn.valratia.zhiboentity.ZhiboContext;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/**
 * Sharing a web page with a thumbnail to a WeChat chat or to the friends' timeline.
 */
public class UtilWeixin {

    /** First WeChat API level that can post to the timeline. */
    private static final int TIMELINE_SUPPORTED_API = 0x21020001;

    private static IWXAPI api(Context context) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, ZhiboContext.LOGINFO.WEIXIN_APPID, true);
        // Registration happens before any query or request made on this object.
        api.registerApp(ZhiboContext.LOGINFO.WEIXIN_APPID);
        return api;
    }

    public static boolean isInstallWeixin(Context context) {
        return api(context).isWXAppInstalled();
    }

    public static boolean isApiSuppportFriends(Context context) {
        // The supported API level of the installed app is compared with the timeline threshold.
        return api(context).getWXAppSupportAPI() >= TIMELINE_SUPPORTED_API;
    }

    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect on the output.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (needRecycle) {
            // The bitmap is recycled only after it has been compressed. The caller must not draw
            // it afterwards.
            bmp.recycle();
        }
        return out.toByteArray();
    }

    /** Shares the page to a chat. */
    public static void sendImg(Context context, byte[] thumb, String url, String title) {
        // The thumbnail comes before the URL here but last in sendImgToFriend, so callers must
        // watch the order.
        send(context, url, title, thumb, SendMessageToWX.Req.WXSceneSession);
    }

    /** Shares the page to the friends' timeline. */
    public static void sendImgToFriend(Context context, String url, String title, byte[] thumb) {
        send(context, url, title, thumb, SendMessageToWX.Req.WXSceneTimeline);
    }

    private static void send(Context context, String url, String title, byte[] thumb, int scene) {
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(page);
        msg.title = title;
        // The title is also used as the description.
        msg.description = title;
        msg.thumbData = thumb;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The millisecond clock makes the transaction tag differ from one send to the next.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        api(context).sendReq(req);
    }
}
