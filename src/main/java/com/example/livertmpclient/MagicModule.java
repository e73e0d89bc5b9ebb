/*
 * Wires capture, encoding and publishing together on top of a given activity. init adds a
 * FrameLayout and starts the AAC encoder at once. It also queues a 200 ms delayed setup that sizes
 * a GLSurfaceView and starts the VideoEchoDisplay. Both encoders report frames through callbacks
 * that copy each buffer and push it into the current DeliverThread with a millisecond timestamp.
 * The state field gates those callbacks, and reset swaps in a new DeliverThread so the module can
 * publish again.
 */
package com.example.livertmpclient;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.tiange.display.VideoEchoDisplay;
import com.android.tiange.encoder.AudioAACEncoder;

public class MagicModule {

	/**
	 * DeliverThread reports CONNECT_FAILED, CONNECTED and SEND_FAILED through onRtmpStatus.
	 */
	public static int STATUS_IDLE = 0, STATUS_READY = 1, STATUS_BUSY = 2,
			STATUS_CONNECT_FAILED = 3, STATUS_CONNECTED = 4,

			STATUS_SEND_FAILED = 5;

	public interface IStatusCallbak {
		void onRtmpStatus(int status);

		void onMediaStatus(int status);
	}

	int STATE_STOPPED = 0, STATE_RUNNING = 1, STATE_PAUSED = 2;

	Activity activity = null;
	ViewGroup parent;
	GLSurfaceView surfaceView = null;
	VideoEchoDisplay display;
	FrameLayout container;
	private int bitrate = 800;
	private int fps = 20;
	private AudioAACEncoder audioEncoder;
	private int state = STATE_STOPPED;
	private IStatusCallbak statusCallback;
	private DeliverThread deliverThread = new DeliverThread();
	private int width = 0;
	private int height = 0;

	public MagicModule(Activity activity, ViewGroup parent, int width1,
			int width2, int width, int height, int bitrate,
			IStatusCallbak callback) {
		this.statusCallback = callback;
		this.width = width;
		// Rounds to the nearest multiple of 16, ties going up. For example, 540 gives 548 / 16 =
		// 34, and 34 * 16 = 544.
		this.width = (width + 8) / 16 * 16;
		this.height = height;
		this.activity = activity;
		this.parent = parent;
		this.bitrate = bitrate;
		init();
	}

	public void init() {
		surfaceView = new GLSurfaceView(activity);
		container = new FrameLayout(activity);
		if (parent != null) {
			parent.addView(container, new ViewGroup.LayoutParams(-1, -1));
		} else {
			activity.addContentView(container, new ViewGroup.LayoutParams(-1, -1));
		}
		audioEncoder = new AudioAACEncoder(audioClient);
		container.postDelayed(new Runnable() {

			@Override
			public void run() {
				// removeViews has already taken the views down: no preview to set up.
				if (container == null) {
					return;
				}
				float contWidth = container.getWidth();
				float contHeight = container.getHeight();
				// The surface is 16:9 tall for the container's width: 540 wide gives 960 high. It
				// is centred vertically only when that height fits.
				float surfaceHeight = contWidth / 9 * 16;
				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
						(int) contWidth, (int) surfaceHeight);
				container.addView(surfaceView, params);
				if (surfaceHeight < contHeight) {
					surfaceView.setY((contHeight - surfaceHeight) / 2);
				}
				display = new VideoEchoDisplay(activity, surfaceView,
						videoCallback, width, height, 1280, 720, bitrate);
				display.setEnabled(true);
				display.start();
				// state only leaves STOPPED here, so audio frames that arrive before the delayed
				// setup runs are dropped by onAudioData.
				state = STATE_RUNNING;
			}

		}, 200);
		// The encoder starts before the display exists.
		audioEncoder.start();
		deliverThread.setCallback(statusCallback);
	}

	public void setFps(int fps) {
		this.fps = fps;
		if (display != null) {
			display.setFps(this.fps);
		}
	}

	
	/**
	 * Only a deliverThread that is not yet connected is started. connected turns true on the
	 * worker after its connect call returns.
	 */
	public void startPublish(final String url) {
		if(!deliverThread.isConnected()){
			deliverThread.start3(url);
		}
		
	}
	/**
	 * container is cleared at once so a pending delayed setup returns without adding the surface.
	 * The real teardown is posted to the view's own queue.
	 */
	public void removeViews() {
		if (container != null) {
			final FrameLayout view = container;
			container = null;
			view.post(new Runnable() {

				@Override
				public void run() {
					view.removeAllViews();
					((ViewGroup) view.getParent()).removeView(view);
					// The post can run before the delayed setup has made the display.
					if (display != null) {
						display.stop();
						display.release();
						display = null;
					}
					container = null;
				}

			});
		}
	}

	public void stop() {
		reset();
	}

	public void pause() {
		if (display != null) {
			display.pause();
		}
		if (audioEncoder != null) {
			audioEncoder.pause();
		}
		state = STATE_PAUSED;
	}

	public boolean isDisplayStopped() {
		// With no display yet, it reports stopped and paused but not active or live.
		return display != null ? display.isStopped() : true;
	}

	public boolean isDisplayPaused() {
		return display != null ? display.isPaused() : true;
	}

	public boolean isDisplayActive() {
		return display != null ? display.isActive() : false;

	}

	public boolean isDisplayLive() {
		return display != null ? display.isLive() : false;
	}

	/**
	 * State becomes RUNNING even when the display is still null, which lets audio through again.
	 */
	public void resume() {
		state = STATE_RUNNING;
		if (display != null) {
			display.start();
		}
		if (audioEncoder != null) {
			audioEncoder.resume();
		}
	}

	/**
	 * Returns the muted state after toggling; true when there is no encoder.
	 */
	public boolean toggleMute() {
		if (audioEncoder != null) {
			audioEncoder.setMuted(!audioEncoder.isMuted());
			return audioEncoder.isMuted();
		}
		return true;
	}

	/**
	 * The stopped deliverThread is replaced by a fresh one, so later startPublish calls or data
	 * callbacks on this instance still have a thread to use.
	 */
	public void reset() {
		state = STATE_STOPPED;
		audioTimestamp = 0;
		audioStartTime = 0;
		videoTimestamp = 0;
		if (display != null) {
			display.stop();
		}
		if (audioEncoder != null) {
			audioEncoder.stop();
		}
		if (deliverThread != null) {
			deliverThread.stop();
			deliverThread = new DeliverThread();
			deliverThread.setCallback(statusCallback);
		}
	}

	private AudioAACEncoder.AudioClient audioClient = new AudioAACEncoder.AudioClient() {

		@Override
		public void onAudioData(byte[] aac, int size) {
			if (state != STATE_STOPPED) {
				// Reads the field once, so the push goes to one DeliverThread even if reset swaps
				// it meanwhile.
				DeliverThread deliver = deliverThread;
				if (audioStartTime == 0) {
					audioStartTime = System.currentTimeMillis();
				}
				byte[] nbuf = new byte[size];
				System.arraycopy(aac, 0, nbuf, 0, size);
				deliver.pushAudio(nbuf, size, audioTimestamp);
				// Each AAC frame advances the audio clock by a fixed 23 ms whatever its size, so
				// frame n is stamped 23 * n.
				audioTimestamp += 23;

			}
		}

		@Override
		public void onError(int e) {
			stop();
			removeViews();
			if (statusCallback != null) {
				statusCallback.onMediaStatus(e);
			}
		}
	};
	long audioStartTime = 0;
	long audioTimestamp = 0;
	long videoTimestamp = 0;
	private VideoEchoDisplay.IVideoCallbak videoCallback = new VideoEchoDisplay.IVideoCallbak() {
		long windowStart = 0;
		int frameCount = 0;

		@Override
		public void onVideoData(byte[] data, int size, int extra) {
			if (state != STATE_STOPPED) {
				DeliverThread deliver = deliverThread;
				// The first audio or video frame fixes audioStartTime. Later video frames are
				// stamped with the wall-clock milliseconds since then. The frame that sets it
				// reuses the previous videoTimestamp, 0 after reset.
				if (audioStartTime == 0) {
					audioStartTime = System.currentTimeMillis();
				} else {
					videoTimestamp = System.currentTimeMillis()
							- audioStartTime;
				}

				if (windowStart == 0) {
					windowStart = audioStartTime;
				}
				final long curr = System.currentTimeMillis();
				// Starts a new one-second window and restarts frameCount.
				if (windowStart != 0 && curr - windowStart >= 1000) {
					windowStart = curr;
					frameCount = 0;
				}
				frameCount++;

				// 下面实现对数据的复制
				byte[] nbuf = new byte[size];
				System.arraycopy(data, 0, nbuf, 0, size);
				deliver.pushVideo(nbuf, size, videoTimestamp);

			}
		}

		@Override
		public void onError(int e) {
			stop();
			removeViews();
			if (statusCallback != null) {
				statusCallback.onMediaStatus(e);
			}
		}
	};
}
