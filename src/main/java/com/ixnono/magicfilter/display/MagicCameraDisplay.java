package com.ixnono.magicfilter.display;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Camera preview for the screen that holds the GLSurfaceView; the screen shows the frames itself.
 * Each preview frame is handed to the callback upright and in portrait, as RGBA rows from the
 * bottom row up (the order a GL read-back gives). The filter number is kept; the GPU filters are
 * not part of this display, so frames come out unfiltered.
 */
public class MagicCameraDisplay implements Camera.PreviewCallback {

	private static final String TAG = "MagicCameraDisplay";

	private MagicCameraCallBack mCallBack;
	private Camera mCamera;
	private SurfaceTexture mSurfaceTexture;
	private boolean mFrontCamera;
	private int mFilterType;
	private int mPreviewWidth;
	private int mPreviewHeight;
	private ByteBuffer mFrame;

	public MagicCameraDisplay(Context context, GLSurfaceView glSurfaceView) {
	}

	public void setCallBack(MagicCameraCallBack callBack) {
		mCallBack = callBack;
	}

	/**
	 * Opens the camera with a landscape preview of width x height; frames then come out height
	 * wide and width high. False when the camera cannot be opened.
	 */
	public boolean onResume(int cameraId, int width, int height) {
		// Releases any camera already held, so onResume can be called again without pause.
		onPause();
		try {
			mCamera = Camera.open(cameraId);
			Camera.CameraInfo info = new Camera.CameraInfo();
			Camera.getCameraInfo(cameraId, info);
			mFrontCamera = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
			Camera.Parameters params = mCamera.getParameters();
			params.setPreviewSize(width, height);
			params.setPreviewFormat(ImageFormat.NV21);
			mCamera.setParameters(params);
			// Reads back the size the camera actually applied. The buffer and the conversion both
			// depend on it.
			Camera.Size size = mCamera.getParameters().getPreviewSize();
			mPreviewWidth = size.width;
			mPreviewHeight = size.height;
			// Four bytes per RGBA pixel, so 640x480 gives 1,228,800 bytes. The same buffer is
			// refilled for every frame, so the callback must finish with it before the next frame.
			mFrame = ByteBuffer.allocate(mPreviewWidth * mPreviewHeight * 4);
			mSurfaceTexture = new SurfaceTexture(false);
			mCamera.setPreviewTexture(mSurfaceTexture);
			mCamera.setPreviewCallback(this);
			mCamera.startPreview();
			return true;
		} catch (RuntimeException e) {
			Log.e(TAG, "open camera " + cameraId + ": " + e);
		} catch (IOException e) {
			Log.e(TAG, "open camera " + cameraId + ": " + e);
		}
		// A failure after open leaves the camera held, so it is released here.
		onPause();
		return false;
	}

	public void onPause() {
		if (mCamera != null) {
			// The callback is cleared before stopping, so no frame arrives while the camera is
			// being released.
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
		if (mSurfaceTexture != null) {
			mSurfaceTexture.release();
			mSurfaceTexture = null;
		}
	}

	public void onDestroy() {
		onPause();
		mCallBack = null;
	}

	public boolean isCameraOpen() {
		return mCamera != null;
	}

	public void setFilter(int filterType) {
		mFilterType = filterType;
	}

	public void setFilterEx(int filterType, MagicCameraCallBack callBack) {
		mFilterType = filterType;
		mCallBack = callBack;
	}

	public void showLight(boolean on) {
		if (mCamera != null) {
			Camera.Parameters params = mCamera.getParameters();
			params.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
			mCamera.setParameters(params);
		}
	}

	/**
	 * NV21 in, RGBA out: turned a quarter upright (the front camera also mirrored, like a mirror
	 * image) and stored bottom row first.
	 */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// Copied to a local so that onDestroy clearing the field cannot take effect in the middle
		// of a frame.
		MagicCameraCallBack callBack = mCallBack;
		int w = mPreviewWidth;
		int h = mPreviewHeight;
		// NV21 is w*h luma bytes followed by w*h/2 interleaved V,U bytes. 640x480 needs 460,800
		// bytes, and shorter buffers are skipped.
		if (callBack == null || data == null || data.length < w * h * 3 / 2) {
			return;
		}
		byte[] out = mFrame.array();
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int luma = (data[y * w + x] & 0xff) - 16;
				// One V,U pair serves each 2x2 block: chroma row y>>1, column x rounded down to
				// even. V comes first.
				int uv = w * h + (y >> 1) * w + (x & ~1);
				int v = (data[uv] & 0xff) - 128;
				int u = (data[uv + 1] & 0xff) - 128;
				// Fixed point scaled by 1024: 1192 ≈ 1.164, 1634 ≈ 1.596, 833 ≈ 0.813, 400 ≈
				// 0.391, 2066 ≈ 2.018. The >>10 divides the scale back out.
				int c = luma < 0 ? 0 : 1192 * luma;
				int r = clamp((c + 1634 * v) >> 10);
				int g = clamp((c - 833 * v - 400 * u) >> 10);
				int b = clamp((c + 2066 * u) >> 10);
				// The output is h pixels wide and w rows high. The back camera takes rows in
				// reverse x order and the front camera in forward order, which makes the front
				// image mirrored.
				int outX = h - 1 - y;
				int outRow = mFrontCamera ? x : w - 1 - x;
				int i = (outRow * h + outX) * 4;
				out[i] = (byte) r;
				out[i + 1] = (byte) g;
				out[i + 2] = (byte) b;
				out[i + 3] = (byte) 0xff;
			}
		}
		// Rewinds so the consumer reads from byte 0.
		mFrame.rewind();
		callBack.drawFrame(mFrame);
	}

	private static int clamp(int value) {
		// The shifted sums can leave 0..255, for example with bright luma and a large V.
		return value < 0 ? 0 : (value > 255 ? 255 : value);
	}
}
