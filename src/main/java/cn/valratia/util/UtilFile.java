package cn.valratia.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;

/**
 * Files of the app, all kept under Settings.SHENGYANLIVE.
 */
public class UtilFile {

    /** The folder SHENGYANLIVE + strFolder (e.g. "/apk"), created when missing. */
    public static String getFolderPath(String strFolder) {
        File folder = new File(Settings.SHENGYANLIVE + strFolder);
        // mkdirs creates any missing parent folders as well.
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder.getAbsolutePath();
    }

    /** Writes one line to the file of that name in the "/log" folder. */
    public static void writeFile(String fileName, String content, boolean append) {
        FileWriter writer = null;
        try {
            // With append false, any earlier content of the file is replaced. The "/log" folder is
            // created first if it is missing.
            writer = new FileWriter(new File(getFolderPath("/log"), fileName), append);
            writer.write(content);
            writer.write("\n");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    // Closing in finally releases the file even when the write fails.
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** Bytes still free where the app keeps its files. */
    public static long getAvailableSize() {
        // getFolderPath("") creates the base folder first, so the free space is read from an
        // existing path.
        return new File(getFolderPath("")).getUsableSpace();
    }

    public static long computeFolderSize(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null for unreadable folders or on I/O errors, and those folders add 0.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += computeFolderSize(child);
            }
        }
        return size;
    }

    /** Size in megabytes with one decimal, e.g. "12.5MB". */
    public static String FormetFileSize(long size) {
        // 1048576 is 1024 * 1024, so 13107200 bytes gives "12.5MB". The default locale is used, so
        // the decimal mark can be a comma.
        return new DecimalFormat("0.0").format(size / 1048576.0) + "MB";
    }

    /** Deletes the file, or every file below the folder; the folders themselves stay. */
    public static void DeleteFile(File file) {
        if (file.isFile()) {
            file.delete();
            return;
        }
        // A null list, as from an unreadable folder, leaves that folder untouched.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                DeleteFile(child);
            }
        }
    }
}
