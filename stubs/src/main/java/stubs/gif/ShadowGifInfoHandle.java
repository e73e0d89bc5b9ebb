/* Stand-in for android-gif-drawable's native GIF decoder (libpl_droidsonroids_gif.so, which cannot load on a plain JVM): it opens no GIF, every open fails with the library's own GifIOException (OPEN_FAILED), so callers take the path the library and the app give a GIF that cannot be decoded. */
package stubs.gif;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.FileDescriptor;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.nio.ByteBuffer;

import pl.droidsonroids.gif.GifError;
import pl.droidsonroids.gif.GifIOException;

@Implements(className = "pl.droidsonroids.gif.GifInfoHandle", isInAndroidSdk = false)
public class ShadowGifInfoHandle {

    @Implementation
    protected static long openFd(FileDescriptor fd, long offset, boolean justDecodeMetaData) throws GifIOException {
        throw cannotOpen();
    }

    @Implementation
    protected static long openByteArray(byte[] bytes, boolean justDecodeMetaData) throws GifIOException {
        throw cannotOpen();
    }

    @Implementation
    protected static long openDirectByteBuffer(ByteBuffer buffer, boolean justDecodeMetaData) throws GifIOException {
        throw cannotOpen();
    }

    @Implementation
    protected static long openStream(InputStream stream, boolean justDecodeMetaData) throws GifIOException {
        throw cannotOpen();
    }

    @Implementation
    protected static long openFile(String path, boolean justDecodeMetaData) throws GifIOException {
        throw cannotOpen();
    }

    private static GifIOException cannotOpen() {
        try {
            Constructor<GifIOException> c = GifIOException.class.getDeclaredConstructor(int.class);
            c.setAccessible(true);
            return c.newInstance(GifError.OPEN_FAILED.getErrorCode());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
