package cn.valratia.manager;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import cn.valratia.R;

import java.util.HashMap;

/**
 * Singleton that plays short effects through one SoundPool.
 */
public class SoundManager {
	/**
	 * Constant defining the sound ID for the stone click sound
	 */
	public static final int SOUND_CLICK_STONE = 1;
	/**
	 * setContext must be called before the first getSoundManager, because the constructor loads
	 * sounds with this context.
	 */
	private static Context context;
	private SoundPool soundPool;
	private HashMap<Integer, Integer> soundIds;

	/**
	 * The singleton instance
	 */
	private static SoundManager soundManager = null;

	// --------------------
	// SINGLETON SETUP
	// --------------------

	/**
	 * The private constructor for this singleton class.
	 */
	private SoundManager() {
		soundIds = new HashMap<Integer, Integer>();
		// At most 5 sounds can play at the same time on the music stream.
		soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		init();
	}
	
	public static void setContext(Context con) {
		context = con;
	}

	/**
	 * The static method that controls the access to the sound manager instance.
	 * If a sound manager instance has not been created one is created and a
	 * reference to the instance returned. Otherwise a reference to the already
	 * created instance is returned.
	 */
	public static SoundManager getSoundManager() {
		// Lazy creation without synchronization, so this should be called from one thread.
		if (soundManager == null) {
			soundManager = new SoundManager();
		}
		return soundManager;
	}
	
	private void init() {
		int soundId = soundPool.load(context, R.raw.sound_miner_click_stone, 0);
		soundIds.put(SOUND_CLICK_STONE, soundId);
	}
	
	public void play(int sound) {
		// Passing an id that was never registered unboxes a null and throws.
		soundPool.play(soundIds.get(sound), 1.0f, 1.0f, 0, 0, 1.0f);
	}
	
	/**
	 * After destroy the next getSoundManager builds a new pool, which again needs setContext first
	 * because the context is cleared here.
	 */
	public void destroy() {
		soundPool.release();
		soundManager = null;
		soundIds.clear();
		context = null;
	}
}
