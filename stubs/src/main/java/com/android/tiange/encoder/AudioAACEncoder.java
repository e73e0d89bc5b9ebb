/* Stand-in for the AAC audio encoder of the RTMP push library (not served by any registry): it has no AAC codec; it records 44.1 kHz mono 16-bit PCM from the microphone and hands it to the client in unencoded frames of 1024 samples (silence while muted). A microphone that cannot be opened is reported through onError. */
package com.android.tiange.encoder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.util.Arrays;

public class AudioAACEncoder {

	public interface AudioClient {
		void onAudioData(byte[] aac, int size);

		void onError(int e);
	}

	public static final int ERROR_AUDIO_RECORD = 2;

	private static final int SAMPLE_RATE = 44100;
	private static final int FRAME_BYTES = 1024 * 2;
	private static final long FRAME_MS = 1024 * 1000L / SAMPLE_RATE;

	private final AudioClient client;
	private volatile boolean running;
	private volatile boolean paused;
	private volatile boolean muted;
	private Thread thread;

	public AudioAACEncoder(AudioClient client) {
		this.client = client;
	}

	public synchronized void start() {
		if (running) {
			return;
		}
		running = true;
		paused = false;
		thread = new Thread(new Runnable() {

			@Override
			public void run() {
				record();
			}
		}, "AudioAACEncoder");
		thread.start();
	}

	private void record() {
		AudioRecord recorder = null;
		try {
			int minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
					AudioFormat.ENCODING_PCM_16BIT);
			recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
					AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, FRAME_BYTES * 2));
			if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
				throw new IllegalStateException("microphone not initialized");
			}
			recorder.startRecording();
			byte[] frame = new byte[FRAME_BYTES];
			long next = System.currentTimeMillis();
			while (running) {
				int read = recorder.read(frame, 0, FRAME_BYTES);
				if (read < 0) {
					throw new IllegalStateException("microphone read failed: " + read);
				}
				if (!paused && read > 0) {
					if (muted) {
						Arrays.fill(frame, 0, read, (byte) 0);
					}
					client.onAudioData(frame, read);
				}
				next += FRAME_MS;
				long wait = next - System.currentTimeMillis();
				if (wait > 0) {
					Thread.sleep(wait);
				}
			}
		} catch (InterruptedException e) {
			// stop() ends the recording
		} catch (RuntimeException e) {
			if (running) {
				running = false;
				client.onError(ERROR_AUDIO_RECORD);
			}
		} finally {
			if (recorder != null) {
				if (recorder.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
					recorder.stop();
				}
				recorder.release();
			}
		}
	}

	public void pause() {
		paused = true;
	}

	public void resume() {
		paused = false;
	}

	public synchronized void stop() {
		running = false;
		if (thread != null) {
			thread.interrupt();
			thread = null;
		}
	}

	public void setMuted(boolean muted) {
		this.muted = muted;
	}

	public boolean isMuted() {
		return muted;
	}
}
