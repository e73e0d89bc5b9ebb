package com.ixnono.magicfilter.encoder;

/**
 * Receives each encoded H.264 unit: the first len bytes of buf, and whether it is a key frame.
 */
public interface CallBackInterface {
	public void executeCallback(byte[] buf, int len, boolean bKeyFrame);
}
