/*
 * Captures microphone PCM on a background thread and forwards each chunk to
 * TaskManager.SendAudeoByte, together with the Handler created in init. BeginSpeak starts the
 * recorder, sets bRecord and then starts the reader. StopSpeak clears bRecord, so the loop ends
 * after its current read, and then stops the recorder; isRunning reports the same flag.
 */
package cn.valratia.zhibo.media;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;

import cn.valratia.controller.TaskManager;
import cn.valratia.zhiboutil.UtilLog;

import java.io.FileOutputStream;

public class AudioGet {
    private Context mContext;

    private AudioRecord mAudioRecord;
    /**
     * At 44100 Hz, two channels and 16 bits, 8192 bytes is 8192 / 4 = 2048 frames, about 46 ms of
     * audio per read.
     */
    private int mBufferSize = 8192;
    private byte[] mBuffer;
    private boolean bRecord = false;
    FileOutputStream outStream= null;
    private Handler mHandler;

    public AudioGet(Context context) {
        mContext = context;
        init();
    }

    public boolean isRunning()
    {
        return bRecord;
    }

    public void init() {
        // new Handler() binds to the calling thread's Looper, so construction must happen on a
        // thread that has one.
        mHandler = new Handler();
        mBufferSize = 8192;
        mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_STEREO,
                AudioFormat.ENCODING_PCM_16BIT, mBufferSize);

        mBuffer = new byte[mBufferSize];
    }

    public void BeginSpeak() {
        // The reader thread is started only after bRecord is set to true, so its loop does not
        // exit before the first read.
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                while (bRecord) {
                    final int nRet = mAudioRecord.read(mBuffer, 0, mBufferSize);
                    if (nRet > 0) {
                        // Each chunk is copied into an array of exactly nRet bytes because mBuffer
                        // is refilled by the next read. A read returning 0 or a negative error
                        // code sends nothing.
                        final byte[] bytebyRet = new byte[nRet];
                        System.arraycopy(mBuffer, 0, bytebyRet, 0, nRet);
                        TaskManager.SendAudeoByte(mHandler, bytebyRet);
                        UtilLog.log("Audio", "speak info Audio " + nRet + "");
                    }
                }
            }
        });
        try {
            mAudioRecord.startRecording();
            bRecord = true;
            reader.start();
        } catch (IllegalStateException e) {
            UtilLog.log("AudioGet", e.toString());
        } catch (Exception e) {
            UtilLog.log("AudioGet", e.toString());
        }
    }

    public void StopSpeak()
    {
        if(bRecord) {
            bRecord = false;
            try {
                mAudioRecord.stop();
            } catch (IllegalStateException e) {
                UtilLog.log("AudioGet", e.toString());
            } catch (Exception e) {
                UtilLog.log("AudioGet", e.toString());
            }
        }
    }
}
