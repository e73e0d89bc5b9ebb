/*
 * Shows GIF images from a per-app images cache folder, downloading them with xUtils HttpUtils when
 * missing. Each display method first looks for a file named by the caller. On a hit, it builds the
 * drawable or span at once. On a miss, it downloads to that same path and does the same work in
 * the success callback, so the result appears only after the method has returned. displayImage
 * fills a GifImageView, setMemberGif puts an animated span into a SpannableStringBuilder,
 * setMemberFirstGif puts a scaled still of the first frame, and downloadGif only fills the cache.
 */
package cn.valratia.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.widget.TextView;

import cn.valratia.activity.view.AnimatedGifDrawable;
import cn.valratia.activity.view.AnimatedImageSpan;
import cn.valratia.zhiboutil.UtilLog;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.WeakReference;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class UtilGif1 {
    /**
     * Chosen once in the constructor, depending on whether external storage was mounted at that
     * moment.
     */
    private File saveImgPath;
    private String TAG = "UtilGif1";
    private Context context;

    public UtilGif1(Context context) {
        this.context = context;
        saveImgPath = getImageDir(this.context);

    }

    /**
     * 显示图片，缓存不存在时先下载
     * @param url
     * @param imgName
     * @param gifView
     */
    public void displayImage(String url,String imgName,final GifImageView gifView) {

        // The cache key is the given name alone, so two URLs passed with the same name share one
        // file and the second URL is never fetched.
        File cacheFile = new File(saveImgPath,imgName);
        if(cacheFile.exists()){
            GifDrawable gifFrom;
            try {
                UtilLog.log(TAG,"缓存文件"+cacheFile.getAbsolutePath());
                gifFrom = new GifDrawable( cacheFile );
                gifFrom.getCurrentFrame();
                gifView.setImageDrawable( gifFrom );

            } catch (IOException e) {
                e.printStackTrace();

            }
        }else{
            File saveFile = new File(saveImgPath, imgName);
            HttpUtils http = new HttpUtils();
            // The download writes to the cache path and hands that file back in
            // responseInfo.result, so the next call with the same name is a cache hit.
            http.download(url, saveFile.getAbsolutePath(), new RequestCallBack<File>() {
                @Override
                public void onSuccess(ResponseInfo<File> responseInfo) {
                    try {
                        GifDrawable gifFrom = new GifDrawable( responseInfo.result.getAbsolutePath() );
                        gifView.setImageDrawable( gifFrom );
                    }catch (Exception e){}
                }

                // A failed download changes nothing in the view and is not retried.
                @Override
                public void onFailure(HttpException error, String msg) {

                }
            });

        }
    }

    /**
     * The span covers index to index + str.length(); e.g. index 5 with str "abc" covers positions
     * 5 to 8, so ss must already be that long. On a cache miss, the span is added inside the
     * download callback, after this method returns.
     */
    public void setMemberGif(String url,String gifname,final TextView textView,final  SpannableStringBuilder ss, final int index, final  String str){
        File cacheFile = new File(saveImgPath,gifname);
        if(cacheFile.exists()){
            try {
                FileInputStream fis = null;
                fis = new FileInputStream(cacheFile);
                WeakReference<AnimatedImageSpan> localImageSpanRef = new WeakReference<AnimatedImageSpan>(
                        new AnimatedImageSpan(new AnimatedGifDrawable(fis,
                                new AnimatedGifDrawable.UpdateListener() {
                                    @Override
                                    public void update() {
                                        // postInvalidate may be called from any thread, so each
                                        // frame update can request a redraw of the text view.
                                        textView.postInvalidate();
                                    }
                                })));
                ss.setSpan(localImageSpanRef.get(), index,
                        str.length() + index,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            } catch (FileNotFoundException e) {
                // A missing file leaves that stretch of text without a span.
                e.printStackTrace();
            }
        }else{
            HttpUtils http = new HttpUtils();
            http.download(url, cacheFile.getAbsolutePath(), new RequestCallBack<File>() {
                @Override
                public void onSuccess(ResponseInfo<File> responseInfo) {
                    try {
                        FileInputStream fis = null;
                        fis = new FileInputStream(responseInfo.result);
                        WeakReference<AnimatedImageSpan> localImageSpanRef = new WeakReference<AnimatedImageSpan>(
                                new AnimatedImageSpan(new AnimatedGifDrawable(fis,
                                        new AnimatedGifDrawable.UpdateListener() {
                                            @Override
                                            public void update() {
                                                textView.postInvalidate();
                                            }
                                        })));
                        ss.setSpan(localImageSpanRef.get(), index,
                                index + str.length(),
                                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(HttpException error, String msg) {

                }
            });
        }
    }


    /**
     * Uses only the first frame, so the image stays still; that is why the update listener does
     * nothing. It uses the passed context, not the field, to build the ImageSpan.
     */
    public  void setMemberFirstGif(final Context context,String url,String gifname,final TextView textView,final  SpannableStringBuilder ss, final int index, final  String str){
        File cacheFile = new File(saveImgPath,gifname);
        if(cacheFile.exists()){
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(cacheFile);
                AnimatedGifDrawable animatedGif = new AnimatedGifDrawable(fis, new AnimatedGifDrawable.UpdateListener() {
                    @Override public void update() {
                    }
                });
                // When getFirstBitmap yields null, no span is added and the text stays as it is.
                Bitmap bitmap= animatedGif.getFirstBitmap ();
                if(bitmap!=null){
                    // Scaled to a square whose side comes from UtilManager's UtilPhone, so
                    // UtilManager.initManager must have run before this point.
                    Bitmap resize=Bitmap.createScaledBitmap(bitmap, UtilManager.getInstance()._utilPhone.setImageSizeForFace(), UtilManager.getInstance()._utilPhone.setImageSizeForFace(), true);
                    // ALIGN_BOTTOM lines the image's bottom up with the bottom of the text line.
                    ImageSpan span = new ImageSpan(context, resize, ImageSpan.ALIGN_BOTTOM);
                    ss.setSpan(span, index, str.length()+index, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }else{
            HttpUtils http = new HttpUtils();
            http.download(url, cacheFile.getAbsolutePath(), new RequestCallBack<File>() {
                @Override
                public void onSuccess(ResponseInfo<File> responseInfo) {
                    FileInputStream fis = null;
                    try {
                        fis = new FileInputStream(responseInfo.result);
                        AnimatedGifDrawable animatedGif = new AnimatedGifDrawable(fis, new AnimatedGifDrawable.UpdateListener() {
                            @Override public void update() {
                            }
                        });
                        Bitmap bitmap= animatedGif.getFirstBitmap ();
                       if (bitmap!=null){
                           Bitmap resize=Bitmap.createScaledBitmap(bitmap, UtilManager.getInstance()._utilPhone.setImageSizeForFace(), UtilManager.getInstance()._utilPhone.setImageSizeForFace(), true);
                           ImageSpan span = new ImageSpan(context, resize, ImageSpan.ALIGN_BOTTOM);
                           ss.setSpan(span, index, index+str.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                       }

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {

                }
            });
        }
    }

    /**
     * 下载图片到缓存目录（已存在则跳过）
     * @param url
     * @param imgName
     */
    public void downloadGif(final String url, final String imgName) {

        // Only warms the cache; nothing is done with the file on success, and a later display call
        // with the same name then finds it locally.
        File saveFile = new File(saveImgPath, imgName);
        if(!saveFile.exists()){

            HttpUtils http = new HttpUtils();
            http.download(url, saveFile.getAbsolutePath(), new RequestCallBack<File>() {
                @Override
                public void onSuccess(ResponseInfo<File> responseInfo) {
                }
                @Override
                public void onFailure(HttpException error, String msg) {

                }
            });
        }

    }

    /**
     * key names a subfolder of the external app files dir; the internal fallback ignores key, so
     * images then land directly in the app's files dir.
     */
    public File getFilesDir(Context context, String key) {
        if (isSdCardExist()) {
            return context.getExternalFilesDir(key);
        } else {
            return context.getFilesDir();
        }
    }

    public File getImageDir(Context context) {
        File file = getFilesDir(context, "images");
        return file;
    }

    /**
     * @Description 检查sdcard是否存在
     * @return
     */
    public boolean isSdCardExist() {
        // Only MEDIA_MOUNTED counts, so read-only media, which reports MEDIA_MOUNTED_READ_ONLY,
        // falls back to internal storage.
        boolean state = android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
        return state;
    }
}
