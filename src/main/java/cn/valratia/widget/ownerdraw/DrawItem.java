package cn.valratia.widget.ownerdraw;

import android.graphics.Canvas;

/**
 * Something a MainSurfaceView draws in each frame; now is SystemClock.uptimeMillis().
 */
public interface DrawItem {
	/**
	 * Called on the surface's drawing thread, not the UI thread, about every 33 ms.
	 */
	void draw(Canvas canvas, long now);
}
