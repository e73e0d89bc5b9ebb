/*
 * Reads a whole text file into a String, decoded with the given charset name. It returns null for
 * an empty path, a path that is not a regular file, or any read error.
 */
package cn.valratia.zhiboutil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class FileUtils {

	/**
	 * 按给定编码读出整个文本文件，路径为空、文件不存在或读失败时返回null
	 */
	public static String readFile(String filePath, String charsetName) {
		if (filePath == null || filePath.length() == 0) {
			return null;
		}
		File file = new File(filePath);
		// isFile rejects both missing paths and directories.
		if (!file.isFile()) {
			return null;
		}
		StringBuilder content = new StringBuilder();
		InputStreamReader reader = null;
		try {
			// An unknown charset name throws UnsupportedEncodingException, an IOException, so it
			// also yields null.
			reader = new InputStreamReader(new FileInputStream(file), charsetName);
			char[] buf = new char[4096];
			int len;
			while ((len = reader.read(buf)) != -1) {
				content.append(buf, 0, len);
			}
			return content.toString();
		} catch (IOException e) {
			UtilLog.log("FileUtils", "cannot read " + filePath + ": " + e);
			return null;
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
