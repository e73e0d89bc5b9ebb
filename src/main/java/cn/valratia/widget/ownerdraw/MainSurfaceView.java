/*
 * A transparent SurfaceView that sits on top and redraws its DrawItems on its own thread.
 * surfaceCreated starts that thread and surfaceDestroyed stops it and waits for it. Each frame
 * clears the canvas and draws every item with the frame's start time. addItem may be called from
 * any thread.
 */
package cn.valratia.widget.ownerdraw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A transparent surface that a drawing thread repaints about 30 times a second, while the
 * surface exists, with every DrawItem added to it.
 */
public class MainSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

	/**
	 * 33 ms per frame is about 30 frames a second.
	 */
	private static final long FRAME_TIME = 33;

	/**
	 * Copy-on-write lets the UI thread add items while the draw thread iterates, without locking.
	 */
	private final List<DrawItem> items = new CopyOnWriteArrayList<DrawItem>();
	private Thread drawThread;
	/**
	 * Volatile, so the draw thread sees the stop set by surfaceDestroyed.
	 */
	private volatile boolean running;

	public MainSurfaceView(Context context) {
		super(context);
		init();
	}

	public MainSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MainSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public MainSurfaceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}

	private void init() {
		// The surface draws above the window, and the translucent format lets what lies below show
		// through the cleared areas.
		setZOrderOnTop(true);
		getHolder().setFormat(PixelFormat.TRANSLUCENT);
		getHolder().addCallback(this);
	}

	public void addItem(DrawItem item) {
		// Adding the same item twice has no effect.
		if (!items.contains(item)) {
			items.add(item);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		running = true;
		drawThread = new Thread(new Runnable() {
			@Override
			public void run() {
				while (running) {
					long start = SystemClock.uptimeMillis();
					drawFrame(start);
					// If a frame takes 10 ms, the thread sleeps 23 ms. If it takes 40 ms, the next
					// frame starts at once.
					long wait = FRAME_TIME - (SystemClock.uptimeMillis() - start);
					if (wait > 0) {
						SystemClock.sleep(wait);
					}
				}
			}
		}, "MainSurfaceView");
		drawThread.start();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		running = false;
		if (drawThread != null) {
			try {
				// Blocks until the current frame ends, so nothing draws on the surface after it is
				// destroyed.
				drawThread.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			drawThread = null;
		}
	}

	private void drawFrame(long now) {
		SurfaceHolder holder = getHolder();
		Canvas canvas = holder.lockCanvas();
		// The canvas can be unavailable, and then the frame is skipped while the loop keeps its
		// pace.
		if (canvas == null) {
			return;
		}
		try {
			// Clears to fully transparent, because otherwise the previous frame's pixels would
			// remain.
			canvas.drawColor(0, PorterDuff.Mode.CLEAR);
			for (DrawItem item : items) {
				item.draw(canvas, now);
			}
		} finally {
			// Posting in finally releases the canvas lock even when an item's draw throws.
			holder.unlockCanvasAndPost(canvas);
		}
	}
}
