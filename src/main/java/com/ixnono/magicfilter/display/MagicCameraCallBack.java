package com.ixnono.magicfilter.display;

import java.nio.ByteBuffer;

/**
 * Receives the raw frame data.
 */

public interface MagicCameraCallBack {
	/**
	 * Called with the raw data of one frame.
	 */
	public void drawFrame(ByteBuffer data);
}
