/*
 * Caches gift GIFs on disk under one file name per gift id and shows them in either of two GIF
 * view types or as a still first frame. The download URL is the caller's base URL plus the same
 * file name. Each display path goes through the cache: a cached file is used at once, otherwise it
 * is downloaded first and the view is set from the finished file.
 */
package cn.valratia.zhiboutil;

import android.graphics.Bitmap;
import android.net.Uri;

import cn.valratia.util.Settings;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.me.gif.GifView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 类描述：礼物gif相关工具类
 */
public class GifUtil {
	private static final String GIFT_NMAE = "_a_p.gif";
	
	public static String getGifFile(int iGid)
	{
		// For gift 12 this gives GIFTCACHEPATH/12_a_p.gif.
		return Settings.GIFTCACHEPATH + "/" + iGid + GIFT_NMAE;
	}
	
	/**
	 * description:从缓存的礼物gif文件获得位图
	 * return
	 */
	public static Bitmap getGiftBmp(int iGid)
	{
		String strGiftFile = getGifFile(iGid);
		Gif gifHelper = new Gif();
		File f = new File(getGifFile(iGid));
        int status = 1;
        if(f.exists())
        {
        	try {
				InputStream in = new FileInputStream(f);
				// A read result of 0 is turned into 1 on the next line, so only that result
				// returns a bitmap. A missing file, any other result or an IOException ends in
				// null.
				status = gifHelper.read(in);
				in.close();
				status = (status == 0 ? 1 : 0);
				if(status == 1)
					return gifHelper.getBitmap();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
        }
        
        return null;
	}
	
	/**
	 * 加载礼物gif图
	 * @param gifView
	 * @param iGid
	 * @param strGifUrl
	 * @return
	 */
    public static boolean setGiftGif(final GifView gifView, int iGid, String strGifUrl)
	{
		// Returns true only when the cached file was shown at once. A started download or a
		// FileNotFoundException gives false, and the view is set later only if the download
		// succeeds.
		try
		{
			final String strGiftFile = getGifFile(iGid);
			
			File file = new File(strGiftFile);
			if(file.exists())
			{
				gifView.setGifImage(strGiftFile);
				return true;
			}

			String strUrl = strGifUrl + iGid + GIFT_NMAE;
			downloadGiftImage(strUrl, strGiftFile, new Runnable() {
				
				@Override
				public void run() {
					try {
						gifView.setGifImage(strGiftFile);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}					
				}
			});
		}
		catch(FileNotFoundException e)
		{
			e.printStackTrace();
		}
		return false;
	}

    /**
     * 加载礼物gif图
     * @param gifView
     * @param iGid
     * @param strGifUrl
     * @return
     */
    public static boolean setGiftGif(final GifImageView gifView, int iGid, String strGifUrl)
    {
        // bExit is true when the cache already held the file and false when a download was
        // started; a failed download leaves the view unchanged.
        boolean bExit;
        final String strGiftFile = getGifFile(iGid);

        File file = new File(strGiftFile);
        if(file.exists())
        {
            gifView.setImageURI(Uri.fromFile(file));
            bExit = true;
        }
        else
        {
            String strUrl = strGifUrl + iGid + GIFT_NMAE;
            downloadGiftImage(strUrl, strGiftFile, new Runnable()
            {
                @Override
                public void run()
                {
                    File file = new File(strGiftFile);
                    gifView.setImageURI(Uri.fromFile(file));
                }
            });
            bExit = false;
        }

        return bExit;
    }

    /**
     * 播放礼物gif大图，缓存没有时先下载；GIF解码器不可用或读不了文件时显示第一帧
     */
    public static void loadGif(final GifImageView gifView, final int iGid, String strGifUrl)
    {
        // The cache check happens inside downloadGiftImage, so a cached file is shown
        // synchronously on the calling thread.
        downloadGiftImage(strGifUrl + iGid + GIFT_NMAE, getGifFile(iGid), new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    gifView.setImageDrawable(new GifDrawable(getGifFile(iGid)));
                }
                catch (IOException | LinkageError e)
                {
                    // The fallback decodes the same file as a still image, which may be null.
                    gifView.setImageBitmap(getGiftBmp(iGid));
                }
            }
        });
    }
	
	/**
	 * 下载礼物
	 * @param strUrl
	 * @param strCache
	 * @param callback
	 */
	public static void downloadGiftImage(String strUrl, final String strCache, final Runnable callback) 
	{
		// The callback runs synchronously when the cache file exists, otherwise only after a
		// successful download. onFailure is empty, so on failure it never runs. Existence is the
		// only cache test, so any file already at strCache counts as cached.
		HttpUtils http = new HttpUtils();
		File file = new File(strCache);
		if(file.exists())
		{
			if(callback != null)
				callback.run();
		}
		else
		{
			RequestCallBack<File> onCallback = new RequestCallBack<File>()
			{
				@Override
				public void onFailure(HttpException error, String msg) 
				{
				}

				@Override
				public void onSuccess(ResponseInfo<File> responseInfo) 
				{
					if(callback != null)
						callback.run();
				}
			};
			http.download(strUrl, strCache, onCallback);
		}
	}
}
