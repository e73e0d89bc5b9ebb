/*
 * Plays an animated GIF in an ImageView. setGifImage opens the file on the caller's thread,
 * decodes it on a new thread, and hands the frames back through a main-looper Handler; only the
 * latest load is applied. Playback is a self-rescheduling runnable that advances index after the
 * current frame's delay, stopped when the view leaves its window and restarted when it returns.
 */
package com.me.gif;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Plays a GIF file: it is decoded on a worker thread, then its frames are shown in turn. A file
 * that does not decode leaves the view as it was.
 */
public class GifView extends ImageView {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<GifFrame> frames;
    private int index;
    /**
     * Counts setGifImage calls; a decode result is applied only if no newer call began meanwhile.
     */
    private int loadCount;

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            // Wraps to frame 0 after the last, so playback loops without end.
            index = (index + 1) % frames.size();
            showFrame();
        }
    };

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setGifImage(String path) throws FileNotFoundException {
        final InputStream in = new FileInputStream(path);
        final int load = ++loadCount;
        // Stops the previous animation at once; its last frame stays shown until a new decode
        // succeeds.
        handler.removeCallbacks(nextFrame);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final GifDecoder decoder = new GifDecoder();
                final boolean ok = decoder.read(in) == GifDecoder.STATUS_OK;
                try {
                    in.close();
                } catch (IOException e) {
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok && load == loadCount) {
                            frames = decoder.getFrames();
                            index = 0;
                            // When detached, only the frame is set; onAttachedToWindow starts the
                            // timer later.
                            if (getWindowToken() != null) {
                                showFrame();
                            } else {
                                setImageBitmap(frames.get(index).image);
                            }
                        }
                    }
                });
            }
        }, "GifView").start();
    }

    private void showFrame() {
        GifFrame frame = frames.get(index);
        setImageBitmap(frame.image);
        if (frames.size() > 1) {
            handler.postDelayed(nextFrame, frame.delay);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (frames != null && frames.size() > 1) {
            // Removing first keeps a repeated attach from running two timers.
            handler.removeCallbacks(nextFrame);
            handler.postDelayed(nextFrame, frames.get(index).delay);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(nextFrame);
    }
}
