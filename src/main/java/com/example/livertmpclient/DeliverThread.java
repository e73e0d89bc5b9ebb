/*
 * Sends queued audio and video units to an RTMP server from a background thread that start3
 * launches. pushAudio and pushVideo only enqueue while connected, so nothing is queued before the
 * worker connects or after it gives up. The worker connects through its RTMPDeliver, then drains
 * the queue one unit at a time. Each unit's own timestamp is turned into an interval that is added
 * to a running stream timestamp. The running and connected flags and the queue are shared between
 * the callers' threads and the worker.
 */
package com.example.livertmpclient;

import android.util.Log;

import com.example.deliver.RTMPDeliver;

import java.util.concurrent.ConcurrentLinkedQueue;

public class DeliverThread {

	class MediaUnit {
		byte[] data;
		int type;
		long timestamp;

		public MediaUnit(byte[] data, int type, long stamp) {
			this.data = data;
			this.type = type;
			this.timestamp = stamp;
		}
	}

	/**
	 * These values go into the second argument of deliver.send and select the branch in sendNext.
	 */
	public static int videoType = 9;
	public static int audioType = 8;

	private long timestamp = 0;
	long lastVideoTs;
	long lastAudioTs;
	boolean lastWasAudio = false;
	private boolean connected = false;
	boolean running = false;
	private ConcurrentLinkedQueue<MediaUnit> queue = new ConcurrentLinkedQueue<MediaUnit>();

	private RTMPDeliver deliver = new RTMPDeliver();
	/**
	 * Clears the stream clock and per-track history so a new connection starts at timestamp 0;
	 * RTMPDeliver.connect returning nonzero counts as success.
	 */
	private boolean connect(String url) {
		timestamp = 0;
		lastAudioTs = 0;
		lastVideoTs = 0;
		return deliver.connect(url) != 0;
	}

	/**
	 * Audio intervals are used unchanged. Video intervals are capped at 30 once any audio has been
	 * sent. Example: lastAudioTs 23, lastVideoTs 40, video at 100 gives 60, capped to 30, minus 13
	 * after audio gives 17.
	 */
	private void sendNext() {
		MediaUnit next = queue.poll();
		if (next != null) {
			// 视频帧紧跟在音频帧之后时，间隔减去13毫秒，且不小于10毫秒
			int interval = 30;
			if (next.type == audioType) {
				interval = (int) (next.timestamp - lastAudioTs);
				lastAudioTs = next.timestamp;
				lastWasAudio = true;
			} else {
				interval = (int) (next.timestamp - lastVideoTs);
				lastVideoTs = next.timestamp;
				if (lastAudioTs != 0 && interval > 30) {
					interval = 30;
				}
				if (lastWasAudio) {
					interval -= 13;
					lastWasAudio = false;
				}
				if (interval < 10) {
					interval = 10;
				}
			}
			timestamp += interval;
			// A negative result ends the worker loop, which closes the connection.
			if (deliver.send(next.data, next.type, (int) timestamp) < 0) {
				if (callback != null) {
					callback.onRtmpStatus(MagicModule.STATUS_SEND_FAILED);
				}

				connected = false;
				stop();
			}
			try {
				// Sleeps only after a unit was taken; an empty poll returns at once.
				Thread.sleep(queue.size() == 0 ? 20 : 10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	private MagicModule.IStatusCallbak callback;

	public void setCallback(MagicModule.IStatusCallbak callback) {
		this.callback = callback;
	}

	public void start3(final String url) {
		running = true;
		new Thread(new Runnable() {

			@Override
			public void run() {
				// If stop ran before the thread began, no connect is tried and connected stays
				// false, so the loop is skipped.
				if (running) {
					if (connect(url)) {
						
						connected = true;
					} else {
						Log.i("DeliverThread", "connect to rtmp server error!!!");
						callback.onRtmpStatus(MagicModule.STATUS_CONNECT_FAILED);
					}
				}
				if (connected) {
					callback.onRtmpStatus(MagicModule.STATUS_CONNECTED);
				}
				while (running && connected) {
					sendNext();
				}

				// Always reached once the loop ends, so the connection is closed whether stop was
				// called or a send failed.
				deliver.close();
				connected = false;
				timestamp = 0;
				lastAudioTs = 0;
				lastVideoTs = 0;
			}

			
		}).start();
	}

	public void pushAudio(byte[] buf, int size, long timestamp) {
		if (connected) {
			queue.add(new MediaUnit(buf, audioType, timestamp));
		}
	}
	
	public boolean isConnected(){
		return connected;
	}

	public void stop() {
		running = false;
	}

	public void pushVideo(byte[] buf, int size, long timestamp) {
		if (connected) {
			queue.add(new MediaUnit(buf, videoType, timestamp));
		}

	}
}
