/*
 * Stores string values on disk, one file per key, in an "ACache" folder under the app cache
 * directory, so values outlive the process. All callers share the one instance made by get. put
 * and getAsString are synchronized on that instance, so a read never sees a half-written file from
 * another thread of this process. Failures are logged and swallowed: a failed put leaves whatever
 * was there, and a failed read returns null.
 */
package cn.valratia.zhiboutil;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * 文件缓存：每个key一个文件，放在应用缓存目录的ACache子目录下，重启后仍然有效
 */
public class ACache {
	private static final String TAG = "ACache";
	private static final Charset UTF8 = Charset.forName("UTF-8");
	private static ACache sCache;
	private final File mDir;

	private ACache(File dir) {
		mDir = dir;
		// The result of mkdirs is ignored; if the folder cannot be made, each later put fails
		// inside FileOutputStream and only logs.
		mDir.mkdirs();
	}

	public static synchronized ACache get(Context context) {
		if (sCache == null) {
			sCache = new ACache(new File(context.getCacheDir(), "ACache"));
		}
		return sCache;
	}

	private File fileOf(String key) {
		// The file name is the decimal hashCode of the key, so any key text works as a name. For
		// example, "a" maps to file "97"; negative hashes give names such as "-42".
		return new File(mDir, String.valueOf(key.hashCode()));
	}

	public synchronized void put(String key, String value) {
		OutputStream out = null;
		try {
			out = new FileOutputStream(fileOf(key));
			out.write(value.getBytes(UTF8));
		} catch (IOException e) {
			UtilLog.log(TAG, "put " + key + ": " + e);
		} finally {
			close(out);
		}
	}

	/**
	 * @return 没有缓存或读取失败时为null
	 */
	public synchronized String getAsString(String key) {
		File file = fileOf(key);
		if (!file.exists()) {
			return null;
		}
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			// The buffer is sized from the length at open time. The loop stops when the buffer is
			// full or the stream ends early, and off limits decoding to the bytes actually read.
			byte[] data = new byte[(int) file.length()];
			int off = 0;
			int n;
			while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
				off += n;
			}
			return new String(data, 0, off, UTF8);
		} catch (IOException e) {
			UtilLog.log(TAG, "get " + key + ": " + e);
			return null;
		} finally {
			close(in);
		}
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}
}
