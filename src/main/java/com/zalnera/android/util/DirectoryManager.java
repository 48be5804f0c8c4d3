/*
 * Builds the app's folder paths on external storage; the constants are fixed when the class loads,
 * while the getters also create their folder.
 */
package com.zalnera.android.util;

import android.os.Environment;

import java.io.File;

/**
 * The app's folders on external storage.
 */
public class DirectoryManager {

    public static final String ROOT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ppfinance";

    public static final String DOWNLOAD_DIR = ROOT_DIR + "/download";

    public static final String VAST_AD_DIR = ROOT_DIR + "/vastad";

    /** Where ad videos were kept by earlier versions; still excluded from local video lists. */
    public static final String OLD_VAST_AD_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/pptv/vastad";

    public static String getImageDir() {
        return ensure(ROOT_DIR + "/image");
    }

    /** The MP4 head cache folder, or "" when external storage is not mounted. */
    public static String getMp4CacheDir() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // Callers must check for "" before using the path.
            return "";
        }
        return ensure(ROOT_DIR + "/mp4cache");
    }

    private static String ensure(String path) {
        File dir = new File(path);
        // A folder that cannot be made is only logged; the path is returned anyway, so callers may
        // get a folder that does not exist.
        if (!dir.exists() && !dir.mkdirs()) {
            LogUtils.warn("cannot create " + path);
        }
        return path;
    }
}
