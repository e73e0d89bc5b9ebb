/*
 * Declares a callback reporting whether parsing succeeded, with a frame index.
 */
package com.me.gif;

public interface GifAction {
    public void parseOk(boolean isOk, int frameIndex);
}
