package cn.valratia.activity.view;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.me.gif.GifDecoder;
import com.me.gif.GifFrame;

import java.io.IOException;
import java.io.InputStream;

/**
 * The frames of a GIF read from a stream (which it closes). With more than one frame it steps
 * through them by their delays and calls the listener at each step, so the view showing it can
 * redraw. A stream that does not decode gives no frames.
 */
public class AnimatedGifDrawable extends AnimationDrawable {

	public interface UpdateListener {
		void update();
	}

	/**
	 * Posts to the main looper, so frame steps and listener calls run on the UI thread whichever
	 * thread built the drawable.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final UpdateListener listener;
	private int current;

	private final Runnable nextFrame = new Runnable() {
		@Override
		public void run() {
			// Only scheduled when there are at least two frames, so the modulo never divides by
			// zero; with 3 frames current runs 0, 1, 2, 0.
			current = (current + 1) % getNumberOfFrames();
			if (listener != null) {
				listener.update();
			}
			// Reposts itself, so the loop runs until stop() removes it.
			handler.postDelayed(this, getDuration(current));
		}
	};

	public AnimatedGifDrawable(InputStream source, UpdateListener listener) {
		this.listener = listener;
		GifDecoder decoder = new GifDecoder();
		if (decoder.read(source) == GifDecoder.STATUS_OK) {
			for (GifFrame frame : decoder.getFrames()) {
				BitmapDrawable d = new BitmapDrawable(Resources.getSystem(), frame.image);
				d.setBounds(0, 0, frame.image.getWidth(), frame.image.getHeight());
				addFrame(d, frame.delay);
			}
			setBounds(0, 0, decoder.getWidth(), decoder.getHeight());
		}
		try {
			source.close();
		} catch (IOException e) {
		}
		setOneShot(false);
		if (getNumberOfFrames() > 1) {
			// Animation starts at construction without start(); the first step comes after frame
			// 0's delay.
			handler.postDelayed(nextFrame, getDuration(0));
		}
	}

	@Override
	public void start() {
		super.start();
		// Removed before posting, so a second start() does not run two chains at double speed.
		handler.removeCallbacks(nextFrame);
		if (getNumberOfFrames() > 1) {
			// Resumes from the frame last shown, not from frame 0.
			handler.postDelayed(nextFrame, getDuration(current));
		}
	}

	@Override
	public void stop() {
		super.stop();
		handler.removeCallbacks(nextFrame);
	}

	/** The first frame, or null when the GIF did not decode. */
	public Bitmap getFirstBitmap() {
		return getNumberOfFrames() > 0 ? ((BitmapDrawable) getFrame(0)).getBitmap() : null;
	}

	/** The frame to show now, or null when there is none. */
	public Drawable getDrawable() {
		return getNumberOfFrames() > 0 ? getFrame(current) : null;
	}
}
