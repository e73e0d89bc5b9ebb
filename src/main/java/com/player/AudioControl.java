package com.player;

import android.content.Context;
import android.media.AudioManager;

/**
 * Silences other audio while the app records speech: closeAudio takes the audio focus for a
 * while, so players that honour focus pause; openAudio gives it back and they resume.
 */
public class AudioControl implements AudioManager.OnAudioFocusChangeListener {

	private static AudioControl sInstance;
	private final AudioManager mAudioManager;
	private boolean mHasFocus;

	private AudioControl(Context context) {
		// Holds the application context so the singleton keeps no Activity alive.
		mAudioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
	}

	public static synchronized AudioControl getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new AudioControl(context);
		}
		return sInstance;
	}

	public synchronized void closeAudio() {
		// Focus is requested only once. Repeated calls do nothing while it is held, and a denied
		// request leaves the flag false so a later call retries.
		if (!mHasFocus) {
			mHasFocus = mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
					AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
		}
	}

	public synchronized void openAudio() {
		if (mHasFocus) {
			mAudioManager.abandonAudioFocus(this);
			mHasFocus = false;
		}
	}

	@Override
	public synchronized void onAudioFocusChange(int focusChange) {
		// Only a permanent loss clears the flag. After a transient loss openAudio still abandons
		// the focus.
		if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
			mHasFocus = false;
		}
	}
}
