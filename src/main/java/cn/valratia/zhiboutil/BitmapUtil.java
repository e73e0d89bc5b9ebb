/*
 * Builds avatar and room-image URLs and local file names, decodes cached avatars, and makes
 * blurred background images. Blur jobs run one at a time on a single background thread. Each job
 * downloads the image or decodes a resource, shrinks and box-blurs it, saves it as JPEG under
 * mstrCache, then posts the listener call to the main thread. A blur file that already exists is
 * reused, so the listener fires with no download. Paths read mstrCache when they are built, so
 * setMstrCache affects only later calls.
 */
package cn.valratia.zhiboutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cn.valratia.util.Settings;

/**
 * 头像、房间图片的地址与本地缓存，以及房间背景用的模糊图
 */
public class BitmapUtil {

    /**
     * onImageChange的imageType：模糊图已生成
     */
    private static final int IMAGE_BLUR = 2;

    private static final String IMG_HOST = "http://img.valratia.cn/pic/";
    private static final String AVATAR_URL = IMG_HOST + "avatar/";
    private static final String HALL_URL = IMG_HOST + "hall/";

    /**
     * Each side shrinks by 8 before blurring, so 640x480 becomes 80x60. A radius of 3 averages up
     * to 7 pixels per pass in the small image, which spans about 56 pixels of the original.
     */
    private static final int BLUR_SCALE = 8;
    private static final int BLUR_RADIUS = 3;

    /**
     * Root folder for cached avatars and blur files; it is replaceable through setMstrCache.
     */
    private static String mstrCache = Settings.USERHEADPATH;

    /**
     * With a single worker, a second request for the same blur path runs after the first and finds
     * the file it wrote.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface IImageChangeListner {
        /**
         * 在主线程回调
         * @param nUserId   用户id（房间图、默认图为0）
         * @param sPath     图片文件路径
         * @param imageType 图片类型，见IMAGE_BLUR
         */
        void onImageChange(long nUserId, String sPath, int imageType);
    }

    public static void setMstrCache(String path) {
        mstrCache = path;
    }

    public static String getMstrCache() {
        return mstrCache;
    }

    /** 小头像文件名，如 1001_3_small.jpg */
    public static String getSmallFileName(long nUserId, int nPhotoNum) {
        return nUserId + "_" + nPhotoNum + "_small.jpg";
    }

    /** 大头像文件名，如 1001_3_big.jpg */
    public static String getBigFileName(long nUserId, int nPhotoNum) {
        return nUserId + "_" + nPhotoNum + "_big.jpg";
    }

    /** 头像相对路径（大图），拼在 /pic/avatar/ 之后 */
    public static String getAvatarPath(long nUserId, int nPhotoNum) {
        return getBigFileName(nUserId, nPhotoNum);
    }

    /** 小头像地址 */
    public static String getSmallUrl(long nUserId, int nPhotoNum) {
        return AVATAR_URL + getSmallFileName(nUserId, nPhotoNum);
    }

    /** 圆形头像用的地址（小图） */
    public static String getHeadUrl(long nUserId, int nPhotoNum) {
        return getSmallUrl(nUserId, nPhotoNum);
    }

    public static String getHeadImageUrl(long nUserId, int nPhotoNum) {
        return getSmallUrl(nUserId, nPhotoNum);
    }

    /** 封面等大图的地址 */
    public static String getPhotoUrl(long nUserId, int nPhotoNum) {
        return AVATAR_URL + getBigFileName(nUserId, nPhotoNum);
    }

    /** 用户模糊图的本地路径 */
    public static String getBlurImagePath(long nUserId, int nPhotoNum) {
        // For example, mstrCache "/x", user 1001 and photo 3 give "/x/1001_3_blur.jpg".
        return mstrCache + "/" + nUserId + "_" + nPhotoNum + "_blur.jpg";
    }

    /** 缓存目录中的小头像，没有时返回null */
    public static Bitmap getSmallByID(long nUserId, int nPhotoNum) {
        return decodeIfExists(mstrCache + "/" + getSmallFileName(nUserId, nPhotoNum));
    }

    /** 缓存目录中的大头像，没有时返回null */
    public static Bitmap getBigByID(long nUserId, int nPhotoNum) {
        return decodeIfExists(mstrCache + "/" + getBigFileName(nUserId, nPhotoNum));
    }

    /**
     * 以JPEG保存图片，目录不存在时创建
     */
    public static boolean saveBitmap(String path, Bitmap bitmap) {
        File file = new File(path);
        File dir = file.getParentFile();
        // If the folder cannot be created, the FileOutputStream below throws and the method
        // returns false.
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 90 of 100. The result is compress's own success flag, so an encoding failure
            // also returns false.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 下载用户的大头像并生成模糊图；已有模糊图时直接回调。listener可为null（只预先生成）
     */
    public static void downloadBlurImage(Context context, final long nUserId, int nPhotoNum,
                                         final IImageChangeListner listener) {
        // resId is 0 here and getPhotoUrl never returns null, so the job always takes the download
        // branch.
        makeBlurImage(context, nUserId, getPhotoUrl(nUserId, nPhotoNum), 0,
                getBlurImagePath(nUserId, nPhotoNum), listener);
    }

    /**
     * 下载房间图片(dpic)并生成模糊图；dpic为空时返回false，不回调
     */
    public static boolean downloadRoomBlurImageEx(Context context, String dpic, IImageChangeListner listener) {
        if (TextUtils.isEmpty(dpic)) {
            return false;
        }
        // Every character other than a letter, digit, dot, underscore or hyphen becomes "_", so
        // "a/b c.jpg" becomes "room_a_b_c.jpg_blur.jpg" and never names a subfolder.
        String name = "room_" + dpic.replaceAll("[^A-Za-z0-9._-]", "_") + "_blur.jpg";
        makeBlurImage(context, 0, HALL_URL + dpic, 0, mstrCache + "/" + name, listener);
        return true;
    }

    /**
     * 用图片资源resId生成模糊图
     */
    public static void getDefalutAnchorBlurImage(Context context, int resId, IImageChangeListner listener) {
        // A null url makes the job decode the drawable resource instead of downloading.
        makeBlurImage(context, 0, null, resId, mstrCache + "/default_" + resId + "_blur.jpg", listener);
    }

    private static void makeBlurImage(Context context, final long nUserId, final String url, final int resId,
                                      final String blurPath, final IImageChangeListner listener) {
        // The job captures only the application context, so a queued job does not hold on to the
        // calling activity.
        final Context appContext = context.getApplicationContext();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // When the blur file already exists, no image is loaded and the job goes straight
                // to the callback.
                if (!new File(blurPath).exists()) {
                    Bitmap src = null;
                    try {
                        if (url != null) {
                            // loadImageSync blocks this worker until the download finishes and
                            // returns null on failure. This is why it runs here and never on the
                            // main thread.
                            src = ImageLoader.getInstance().loadImageSync(url);
                        } else {
                            src = BitmapFactory.decodeResource(appContext.getResources(), resId);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A missing source or a failed save ends the job silently; the listener never
                    // hears about failed jobs.
                    if (src == null || !saveBitmap(blurPath, blur(src))) {
                        return;
                    }
                }
                if (listener != null) {
                    // The call is posted so that onImageChange always runs on the main thread, as
                    // the interface promises.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onImageChange(nUserId, blurPath, IMAGE_BLUR);
                        }
                    });
                }
            }
        });
    }

    private static Bitmap decodeIfExists(String path) {
        if (!new File(path).exists()) {
            return null;
        }
        // This returns null when the file exists but cannot be decoded.
        return BitmapFactory.decodeFile(path);
    }

    /**
     * 先缩小再做横竖两遍均值模糊
     */
    static Bitmap blur(Bitmap src) {
        // Math.max keeps at least a 1x1 image when a side is under 8 pixels; for example, a width
        // of 5 gives 1.
        int w = Math.max(1, src.getWidth() / BLUR_SCALE);
        int h = Math.max(1, src.getHeight() / BLUR_SCALE);
        // The copy is mutable, which setPixels needs, and ARGB_8888, so each int holds the 8-bit
        // A, R, G, B channels that boxBlur unpacks.
        Bitmap small = Bitmap.createScaledBitmap(src, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        // A horizontal pass into tmp, then a vertical pass back into pixels. Each pass reads a
        // buffer it does not write, and together away from the edges they equal a 7x7 box average
        // of 49 pixels.
        boxBlur(pixels, tmp, w, h, true);
        boxBlur(tmp, pixels, w, h, false);
        small.setPixels(pixels, 0, w, 0, 0, w, h);
        return small;
    }

    /**
     * Each output pixel is the per-channel average of the input pixels within BLUR_RADIUS along
     * one row or column. The window is clipped at the ends, so n shrinks there; for example, i = 0
     * averages k = 0..3 with n = 4. Integer division truncates.
     */
    private static void boxBlur(int[] in, int[] out, int w, int h, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < len; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - BLUR_RADIUS); k <= Math.min(len - 1, i + BLUR_RADIUS); k++) {
                    int c = in[horizontal ? line * w + k : k * w + line];
                    // Alpha uses >>> so that a high alpha byte is not sign-extended into a
                    // negative sum.
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                out[horizontal ? line * w + i : i * w + line] =
                        ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
    }
}
