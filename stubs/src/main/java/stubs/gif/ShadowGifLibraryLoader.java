/* Stand-in for android-gif-drawable's native library loading: there is no libpl_droidsonroids_gif.so here; its decoder is the stand-in ShadowGifInfoHandle, so loading does nothing. */
package stubs.gif;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "pl.droidsonroids.gif.LibraryLoader", isInAndroidSdk = false)
public class ShadowGifLibraryLoader {

    /**
     * Does nothing and ignores both arguments, unlike the library's loader, which loads the named
     * native library.
     */
    @Implementation
    protected static void loadLibrary(Context context, String library) {
    }
}
