/*
 * Reads a GIF from a stream and keeps its frames, each a bitmap with its delay, as this package's
 * own frame type. Callers call read first, then getFrames.
 */
package cn.valratia.util;

import android.graphics.Bitmap;

import com.me.gif.GifDecoder;

import java.io.InputStream;
import java.util.List;

/**
 * Reads all frames of a GIF; read gives 0 on success.
 */
public class UtilGif {

	public static class GifFrame extends com.me.gif.GifFrame {
		public GifFrame(Bitmap image, int delay) {
			super(image, delay);
		}
	}

	/**
	 * Starts out empty, so getFrames returns an empty array, not null, before any read.
	 */
	private GifFrame[] frames = new GifFrame[0];

	public int read(InputStream is) {
		GifDecoder decoder = new GifDecoder();
		// The decoder's status is returned as it is. Whatever frames the decoder holds are copied
		// either way.
		int status = decoder.read(is);
		List<com.me.gif.GifFrame> decoded = decoder.getFrames();
		frames = new GifFrame[decoded.size()];
		for (int i = 0; i < frames.length; i++) {
			frames[i] = new GifFrame(decoded.get(i).image, decoded.get(i).delay);
		}
		return status;
	}

	public GifFrame[] getFrames() {
		return frames;
	}

	public boolean isGif(InputStream is) {
		return GifDecoder.isGif(is);
	}
}
