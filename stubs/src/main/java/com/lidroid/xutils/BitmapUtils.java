/* Stand-in for xUtils 2 BitmapUtils (not served by any registry): keeps the default loading/failed images and load animation as display options for universal-image-loader's ImageLoader, whose caches the application configures. */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

public class BitmapUtils {

    private final DisplayImageOptions.Builder options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true);

    /**
     * Both arguments are ignored in this stub, unlike xUtils, which uses them for its disk cache
     * directory and its memory cache size.
     */
    public BitmapUtils(Context context, String diskCachePath, int memoryCacheSize) {
    }

    public BitmapUtils configDefaultLoadingImage(Drawable drawable) {
        options.showImageOnLoading(drawable);
        return this;
    }

    public BitmapUtils configDefaultLoadFailedImage(Drawable drawable) {
        options.showImageOnFail(drawable);
        return this;
    }

    public BitmapUtils configDefaultImageLoadAnimation(final Animation animation) {
        options.displayer(new BitmapDisplayer() {
            @Override
            public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
                imageAware.setImageBitmap(bitmap);
                View view = imageAware.getWrappedView();
                if (view != null) {
                    view.startAnimation(animation);
                }
            }
        });
        return this;
    }
}
