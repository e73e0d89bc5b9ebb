package cn.valratia.zhiboutil;

import android.graphics.Bitmap;

import com.me.gif.GifDecoder;

/**
 * Reads a gift GIF; read gives 0 on success, and getBitmap is then its first frame.
 */
public class Gif extends GifDecoder {

	/**
	 * Returns whatever getImage of GifDecoder gives.
	 */
	public Bitmap getBitmap() {
		return getImage();
	}
}
