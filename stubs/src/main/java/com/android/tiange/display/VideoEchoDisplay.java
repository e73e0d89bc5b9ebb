/* Stand-in for the camera display of the RTMP push library (not served by any registry): it has no GL renderer, beauty filter or H.264 encoder; it opens the camera, and while started hands each preview frame (NV21, unencoded) to the video callback, at most fps frames a second. A camera that cannot be opened is reported through onError. */
package com.android.tiange.display;

import android.app.Activity;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;

public class VideoEchoDisplay {

	public interface IVideoCallbak {
		void onVideoData(byte[] data, int size, int extra);

		void onError(int e);
	}

	public static final int ERROR_CAMERA = 1;

	private static final int STATE_STOPPED = 0, STATE_RUNNING = 1, STATE_PAUSED = 2;

	private final IVideoCallbak callback;
	private boolean enabled;
	private int fps = 20;
	private int state = STATE_STOPPED;
	private Camera camera;
	private long lastFrameTime;
	private int frameCount;

	/**
	 * The sizes (sent, then camera preview) and the bitrate are for the encoder, which this
	 * stand-in does not have.
	 */
	public VideoEchoDisplay(Activity activity, GLSurfaceView surfaceView, IVideoCallbak callback,
			int width, int height, int previewWidth, int previewHeight, int bitrate) {
		this.callback = callback;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setFps(int fps) {
		this.fps = fps;
	}

	public synchronized void start() {
		if (!enabled || state == STATE_RUNNING) {
			return;
		}
		try {
			if (camera == null) {
				camera = Camera.open();
				camera.setPreviewCallback(new Camera.PreviewCallback() {

					@Override
					public void onPreviewFrame(byte[] data, Camera cam) {
						onFrame(data);
					}
				});
			}
			camera.startPreview();
			state = STATE_RUNNING;
		} catch (RuntimeException e) {
			release();
			callback.onError(ERROR_CAMERA);
		}
	}

	private void onFrame(byte[] data) {
		synchronized (this) {
			long now = System.currentTimeMillis();
			if (state != STATE_RUNNING || data == null || now - lastFrameTime < 1000 / Math.max(fps, 1)) {
				return;
			}
			lastFrameTime = now;
			frameCount++;
		}
		callback.onVideoData(data, data.length, frameCount);
	}

	public synchronized void pause() {
		if (state == STATE_RUNNING) {
			camera.stopPreview();
			state = STATE_PAUSED;
		}
	}

	public synchronized void stop() {
		if (camera != null && state == STATE_RUNNING) {
			camera.stopPreview();
		}
		state = STATE_STOPPED;
	}

	public synchronized void release() {
		stop();
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.release();
			camera = null;
		}
	}

	public synchronized boolean isStopped() {
		return state == STATE_STOPPED;
	}

	public synchronized boolean isPaused() {
		return state == STATE_PAUSED;
	}

	public synchronized boolean isActive() {
		return state == STATE_RUNNING;
	}

	/** Running and already sending frames. */
	public synchronized boolean isLive() {
		return state == STATE_RUNNING && frameCount > 0;
	}
}
