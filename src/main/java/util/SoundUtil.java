/*
 * Plays short sounds through one shared SoundPool and looped background music through one shared
 * MediaPlayer, all held in static state. A sound name is loaded from external storage on first use
 * and played when loading completes; later calls play its cached sample ID. soundPoolMap maps a
 * name to its sample ID and streamMap maps a sample ID to its newest stream ID, and curSound keeps
 * the last stream ID for changeVolume. Music is reset, given a source, prepared asynchronously and
 * started in the prepared callback, and musicStopped tells replayMusic whether it must prepare
 * again.
 */
package util;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.SoundPool;
import android.media.SoundPool.OnLoadCompleteListener;
import android.os.Environment;

import java.io.IOException;
import java.util.HashMap;

public class SoundUtil {
	/**
	 * The SoundPool arguments are at most six simultaneous streams, the music audio stream, and
	 * the sample-rate conversion quality.
	 */
	private static SoundPool soundPool = new SoundPool(6,
			AudioManager.STREAM_MUSIC, 100);

	private static HashMap<String, Integer> soundPoolMap = new HashMap<String, Integer>();
	private static HashMap<Integer, Integer> streamMap = new HashMap<Integer, Integer>();
	private static MediaPlayer mediaPlayer = new MediaPlayer();
	private static boolean musicStopped = false;

	public static int curSound = -1;
	public static void playSound(final String sname, final String dir) {
		if (soundPoolMap.get(sname) == null) {

			// the sound is played once loading has finished
			soundPool
					.setOnLoadCompleteListener(new OnLoadCompleteListener() {

						// SoundPool keeps only one load listener, so each first-time load replaces
						// it; this listener plays whichever sample finished loading.
						@Override
						public void onLoadComplete(SoundPool soundPool,
								int sampleId, int status) {
							curSound = soundPool.play(sampleId, 1, 1, 0, 0, 1);
							streamMap.put(sampleId, curSound);

						}
					});

			// The path is the external storage root followed directly by dir and sname, so dir
			// needs separators at both ends; root /sdcard with dir /sounds/ and sname a.ogg gives
			// /sdcard/sounds/a.ogg.
			soundPoolMap.put(
					sname,
					soundPool.load(Environment.getExternalStorageDirectory()
							+ dir + sname, 1));

		} else {
			curSound = soundPool.play(soundPoolMap.get(sname), 1, 1, 0, 0, 1);
			streamMap.put(soundPoolMap.get(sname), curSound);
		}
	}

	public static void stopSound(String sname){
		// This passes the latest stream ID returned by play for the sound's sample ID.
		if(soundPoolMap.get(sname)  != null && streamMap.get(soundPoolMap.get(sname)) != null)
			soundPool.stop(streamMap.get(soundPoolMap.get(sname)));
	}
	
	/**
	 * -1 is the initial value of curSound, so passing curSound before anything has played does
	 * nothing.
	 */
	public static void stopSound(int sid){
		if(sid  != -1)
			soundPool.stop(sid);
	}
	
	public static void pauseSound(){
	}
	

	public static void playMusic(final String mname, final String dir) {
		try {
			// reset returns the player to its idle state, which setDataSource requires even when
			// music is already playing.
			mediaPlayer.reset();
			musicStopped = false;
			mediaPlayer.setDataSource(Environment
					.getExternalStorageDirectory()
					+ dir
					+ mname);
			mediaPlayer.prepareAsync();
			mediaPlayer.setLooping(true);
			mediaPlayer.setOnPreparedListener(new OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.start();
				}
			});
			mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
				}
			});

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	
	}

	public static void stopMusic(){
		if(mediaPlayer != null){
			mediaPlayer.stop();
			musicStopped = true;
		}
	}
	
	public static void replayMusic(){
		if(mediaPlayer != null){
			if(musicStopped){
				// the prepared callback starts playback again
				musicStopped = false;
				mediaPlayer.prepareAsync();
			} else {
				mediaPlayer.start();
			}
		}
	}
	
	public static void changeVolume(float vol){
		if(mediaPlayer != null){
			mediaPlayer.setVolume(vol, vol);
		}
		if(soundPool != null){
			// curSound is the stream ID of the last sound played.
			soundPool.setVolume(curSound, vol, vol);
		}
	}
}
