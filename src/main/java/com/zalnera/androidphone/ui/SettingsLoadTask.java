/*
 * Sums file sizes under the internal and external cache directories and sends a formatted size
 * string to the settings handler; its static helpers are also used by the clear-cache action.
 */
package com.zalnera.androidphone.ui;

import android.content.Context;
import android.os.Message;
import android.text.format.Formatter;

import java.io.File;

/**
 * Measures the app's cache directories off the main thread and posts the size text to the
 * settings handler as message 2.
 */
class SettingsLoadTask implements Runnable {

    final SettingsActivity activity;

    SettingsLoadTask(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        long size = 0;
        for (File dir : cacheDirs(activity)) {
            size += sizeOf(dir);
        }
        // Bytes become a short text with a unit chosen for the size, such as kB or MB.
        String text = Formatter.formatFileSize(activity, size);
        Message msg = activity.handler.obtainMessage(2, text);
        activity.handler.sendMessage(msg);
    }

    static File[] cacheDirs(Context context) {
        // getExternalCacheDir can be null when external storage is unavailable; sizeOf and clear
        // treat null as nothing.
        return new File[]{context.getCacheDir(), context.getExternalCacheDir()};
    }

    static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        File[] children = file.listFiles();
        // listFiles gives null for unreadable directories; those count as 0 bytes.
        if (children != null) {
            for (File child : children) {
                total += sizeOf(child);
            }
        }
        return total;
    }

    /** Deletes what is inside dir, keeping dir itself. */
    static void clear(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Subdirectories are emptied first because File.delete removes only empty directories;
            // failed deletes are ignored.
            if (child.isDirectory()) {
                clear(child);
            }
            child.delete();
        }
    }
}
