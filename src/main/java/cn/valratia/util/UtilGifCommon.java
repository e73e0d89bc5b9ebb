package cn.valratia.util;

import java.io.InputStream;

/**
 * 
 * @Description java gif
 */
public class UtilGifCommon {
	/**
	 * get gif frames
	 * 
	 * @param is
	 * @return the frames, or null if reading fails
	 */
	public static UtilGif.GifFrame[] getGif(InputStream is) {
		// A new decoder per call, so calls share no state.
		UtilGif gifHelper = new UtilGif();
		int state = gifHelper.read(is);
		// A read status of 0 means success; any other status gives null.
		if (state == 0)
			return gifHelper.getFrames();
		else
			return null;
	}

	public static boolean isGif(InputStream is) {
		UtilGif gifHelper = new UtilGif();
		return gifHelper.isGif(is);
	}

}
