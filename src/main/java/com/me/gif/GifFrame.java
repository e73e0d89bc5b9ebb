/*
 * Holds one bitmap frame together with its integer display delay value.
 */
package com.me.gif;

import android.graphics.Bitmap;

public class GifFrame {

    public GifFrame(Bitmap im, int del) {
        image = im;
        delay = del;
    }

    public Bitmap image;
    public int delay;
}
