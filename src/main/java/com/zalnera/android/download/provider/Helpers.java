/*
 * Answers storage questions for downloads using File and StatFs: whether a directory can be
 * written to, and the total and free bytes of the file system holding a path. The size methods
 * catch every error and return 0, which the provider DownloadHelper then treats as too little
 * space.
 */
package com.zalnera.android.download.provider;

import android.content.Context;
import android.os.StatFs;
import android.text.TextUtils;

import com.zalnera.android.util.LogUtils;

import java.io.File;

/**
 * Storage helpers for downloads.
 */
public class Helpers {

    private Helpers() {
    }

    /** Whether path is an existing, writable directory. */
    public static boolean isDirectoryAvailable(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File dir = new File(path);
        // A null or empty path returns false without touching the file system; a regular file or a
        // read-only directory also gives false.
        return dir.isDirectory() && dir.canWrite();
    }

    /** Total bytes of the file system holding path, 0 when unknown. */
    public static long getTotalSize(Context context, String path) {
        try {
            StatFs stat = new StatFs(path);
            // The long getters multiply block count by block size, so the product does not
            // overflow int on large volumes.
            return stat.getBlockCountLong() * stat.getBlockSizeLong();
        } catch (Exception e) {
            LogUtils.error(e.toString());
            return 0;
        }
    }

    /** Free bytes of the file system holding path, 0 when unknown. */
    public static long getAvailableSize(Context context, String path) {
        try {
            StatFs stat = new StatFs(path);
            // Counts the blocks available to applications, which can be fewer than the free blocks
            // overall.
            return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
        } catch (Exception e) {
            LogUtils.error(e.toString());
            return 0;
        }
    }

    /**
     * The P2P engine belongs to the media SDK, which is not part of this build; nothing to start.
     */
    public static void startP2PEngine(Context context) {
        LogUtils.debug("p2p engine not available");
    }
}
