/*
 * Encodes raw YUV420 semi-planar frames to H.264 with a MediaCodec encoder and hands the encoded
 * data to a CallBackInterface. The constructor configures and starts the codec. A producer stores
 * the most recent frame with pushYUVData. The thread started by StartEncoderThread repeatedly
 * copies that frame out with getYUVData, queues it into the codec, drains every ready output
 * buffer and passes each one to the callback. The frame copy is guarded by a static lock shared by
 * all instances; SetDataCallback must be called before output appears, and StopThread ends the
 * loop, after which the thread stops and releases the codec.
 */
package com.ixnono.magicfilter.encoder;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * H.264 hardware encoder based on MediaCodec.
 * Frames pushed with pushYUVData are encoded on a worker thread and handed to the callback.
 */
public class AvcEncoder {

    private static final String TAG = "MeidaCodec";

    /**
     * Output dequeue timeout in microseconds, as MediaCodec takes it: 12000 means up to 12 ms per
     * wait.
     */
    private int TIMEOUT_USEC = 12000;
    int m_width;
    int m_height;
    int m_framerate;
    /**
     * Codec-config output saved so it can be put in front of each key frame; it stays null until
     * the codec emits a config buffer.
     */
    public byte[] configbyte;
    /**
     * Static, so every encoder instance serializes on this same monitor when copying frames.
     */
    private static Object lock = new Object();
    private static int yuvqueuesize = 10;
    public static ArrayBlockingQueue<byte[]> YUVQueue = new ArrayBlockingQueue<byte[]>(yuvqueuesize);

    ByteBuffer[] inputBuffers;
    ByteBuffer[] outputBuffers;

    byte[] m_info = null;
    /**
     * Holds only the latest pushed frame; each push overwrites it, so frames the encoder thread
     * has not read yet are replaced rather than queued.
     */
    byte[] m_yuvData = null;
    private MediaCodec mediaCodec;
    private CallBackInterface callBack = null;

    /**
     * Returns false regardless of the device's codecs.
     */
    @SuppressLint("NewApi")
    public static boolean isSupportAvcCodec() {
        return false;
    }

    public void SetDataCallback(CallBackInterface callBack) {
        this.callBack = callBack;
    }

    @SuppressLint("NewApi")
    public AvcEncoder(int width, int height, int framerate, int bitrate) throws IOException {
        m_width = width;
        m_height = height;
        m_framerate = framerate;

        Log.d("Media Codec Encode", "set width,height,framerate,bitrate");

        // Bit rate is the requested bitrate in bits per second. Input must be
        // YUV420 semi-planar.
        MediaFormat mediaFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
        //支持的颜色空间格式
        mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
        //设置比特率
        mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
        //设置帧率
        mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, 20);
        //设置IDR帧间隔时长（sec）
        mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);

        mediaCodec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
        mediaCodec.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        mediaCodec.start();
    }

    /**
     * Accepts a frame only when size equals width*height*3/2, the YUV420 byte count. For 640x480
     * that is 640*480*3/2 = 460800. Any other size returns false and leaves the stored frame
     * untouched. The buffer is allocated on the first accepted push.
     */
    public boolean pushYUVData(byte[] data, int size) {
        boolean ret = false;
        if (size == m_width * m_height * 3 / 2) {
            if (null == m_yuvData) {
                m_yuvData = new byte[size];
            }
            synchronized (lock) {
                System.arraycopy(data, 0, m_yuvData, 0, size);
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Copies size bytes of the latest frame into data and returns false until a first frame has
     * been pushed; the same frame can be read any number of times.
     */
    public boolean getYUVData(byte[] data, int size) {
        boolean ret = false;
        synchronized (lock) {
            if (null != m_yuvData) {
                System.arraycopy(m_yuvData, 0, data, 0, size);
                ret = true;
            }
        }
        return ret;
    }

    @SuppressLint("NewApi")
    private void StopEncoder() {
        try {
            mediaCodec.stop();
            mediaCodec.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checked by the encoder thread on each pass of its loop; the thread sets it true when it
     * starts and StopThread clears it.
     */
    public boolean isRuning = false;

    public void StopThread() {
        isRuning = false;
    }

    int count = 0;

    public void StartEncoderThread() {
        Thread EncoderThread = new Thread(new Runnable() {
            @SuppressLint("NewApi")
            public void run() {
                isRuning = true;
                // Reused for every frame and sized to a full YUV420 frame, so getYUVData fills it
                // completely.
                byte[] input = new byte[m_width * m_height * 3 / 2];
                long pts = 0;
                long generateIndex = 0;

                long time_interval = 0;
                long time_pre = System.currentTimeMillis();
                long time_now = 0;
                long wait_time = 0;

                // Target frame spacing in whole milliseconds: 25 fps gives 40 ms. A framerate of 0
                // throws ArithmeticException here, inside the thread.
                long msPerFrame = 1000 / m_framerate;

                while (isRuning) {
                    // Before any frame is pushed, the loop repeats at once. After that, the latest
                    // frame is encoded on every pass, even if it was already encoded.
                    boolean ret = getYUVData(input, m_width * m_height * 3 / 2);
                    if (ret) {
                        if (input != null) {
                            try {
                                ByteBuffer[] inputBuffers = mediaCodec.getInputBuffers();
                                ByteBuffer[] outputBuffers = mediaCodec.getOutputBuffers();
                                // A timeout of -1 blocks until the codec frees an input buffer.
                                int inputBufferIndex = mediaCodec.dequeueInputBuffer(-1);
                                if (inputBufferIndex >= 0) {
                                    // The timestamp comes from the count of frames queued so far,
                                    // not from wall-clock time.
                                    pts = computePresentationTime(generateIndex);
                                    ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
                                    inputBuffer.clear();
                                    inputBuffer.put(input);
                                    mediaCodec.queueInputBuffer(inputBufferIndex, 0, input.length, pts, 0);
                                    generateIndex += 1;
                                }

                                MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
                                int outputBufferIndex = mediaCodec.dequeueOutputBuffer(bufferInfo, TIMEOUT_USEC);
                                // Drains every output buffer that becomes ready, waiting up to
                                // TIMEOUT_USEC for each; a negative status code ends the loop.
                                while (outputBufferIndex >= 0) {
                                    ByteBuffer outputBuffer = outputBuffers[outputBufferIndex];

                                    byte[] outData = new byte[bufferInfo.size];
                                    outputBuffer.get(outData);
                                    if (bufferInfo.flags == MediaCodec.BUFFER_FLAG_CODEC_CONFIG) {
                                        configbyte = new byte[bufferInfo.size];
                                        configbyte = outData;
                                    } else if (bufferInfo.flags == MediaCodec.BUFFER_FLAG_KEY_FRAME) {
                                        // key frames are sent with the codec config (SPS/PPS) in front
                                        byte[] keyframe = new byte[bufferInfo.size + configbyte.length];
                                        // The key-frame buffer holds configbyte first, then the
                                        // encoded frame: 30 config bytes and 5000 frame bytes give
                                        // 5030 bytes, reported with the key flag set to true.
                                        System.arraycopy(configbyte, 0, keyframe, 0, configbyte.length);
                                        System.arraycopy(outData, 0, keyframe, configbyte.length, outData.length);
                                        callBack.executeCallback(keyframe, keyframe.length, true);
                                    } else {
                                        callBack.executeCallback(outData, outData.length, false);
                                    }
                                    // Each output buffer must go back to the codec before the
                                    // codec can reuse it for new output.
                                    mediaCodec.releaseOutputBuffer(outputBufferIndex, false);
                                    outputBufferIndex = mediaCodec.dequeueOutputBuffer(bufferInfo, TIMEOUT_USEC);
                                }
                            } catch (Throwable t) {
                                t.printStackTrace();
                            }
                        } else {
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        time_now = System.currentTimeMillis();
                        time_interval = time_now - time_pre;
                        // Sleeps away the rest of the frame period. With 40 ms per frame and a 15
                        // ms pass, the thread waits 25 ms; a pass longer than the period skips the
                        // sleep.
                        if (msPerFrame > time_interval) {
                            wait_time = msPerFrame - (time_interval);
                            try {
                                Thread.currentThread().sleep(wait_time);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        time_pre = System.currentTimeMillis();
                    }
                }

                // Runs once the loop sees isRuning false, so the codec is stopped and released on
                // the worker thread.
                StopEncoder();
            }
        });
        EncoderThread.start();
    }

    static long s_curtime = 0;

    private void NV21ToNV12(byte[] nv21, byte[] nv12, int width, int height) {
        if (nv21 == null || nv12 == null)
            return;

        int framesize = width * height;
        System.arraycopy(nv21, 0, nv12, 0, framesize);
        for (int i = 0; i < framesize; i++) {
            nv12[i] = nv21[i];
        }
        for (int j = 0; j < framesize / 2; j += 2) {
            nv12[framesize + j - 1] = nv21[j + framesize];
        }
        for (int j = 0; j < framesize / 2; j += 2) {
            nv12[framesize + j] = nv21[j + framesize - 1];
        }
    }

    /**
     * Generates the presentation time for frame N, in microseconds.
     */
    private long computePresentationTime(long frameIndex) {
        // Microseconds from the frame index, multiplying before dividing: at 25 fps, frame 3 gives
        // 132 + 3*1000000/25 = 120132.
        return 132 + frameIndex * 1000000 / m_framerate;
    }

}
