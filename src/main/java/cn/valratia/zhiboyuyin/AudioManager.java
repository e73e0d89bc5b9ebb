/*
 * Keeps one shared instance that starts speech recognition: startRecording first tells the
 * registered AudioStateListener, then asks XunfeiUtil to start listening, and logs an
 * IllegalStateException instead of passing it on.
 */
package cn.valratia.zhiboyuyin;

import android.content.Context;

/**
 * 录音管理，开始录音并通知监听
 */
public class AudioManager {
    /**
     * Only one listener is kept, and each setStateListener call replaces the previous one.
     */
    public AudioStateListener stateListener;
    private static AudioManager instance;

    private AudioManager() {

    }

    public static AudioManager getInstance() {
        if (instance == null) {
            synchronized (AudioManager.class) {
                if (instance == null) {
                    instance = new AudioManager();
                }
            }
        }
        return instance;
    }

    /**
     * 准备录音
     */
    public void startRecording(Context context) {
        try {

            if (stateListener != null){
                stateListener.onRecordStart();
            }
            XunfeiUtil.startListening(context);

        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }

    public interface AudioStateListener {
        void onRecordStart();
    }

    public void setStateListener(AudioStateListener listener) {
        this.stateListener = listener;
    }

}
