/*
 * Finds storage for app files: the first mounted secondary volume, otherwise a marker for
 * emulated-only storage.
 */
package com.zalnera.androidphone.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class StorageUtil {

    private StorageUtil() {
    }

    /**
     * Path of a mounted removable card (the app's files dir on it), "internal" when the device
     * only has built-in (emulated) storage, or null when the primary storage is itself the card.
     */
    public static String getExternalStoragePath(Context context) {
        // Index 0 is the primary volume, and later entries are secondary volumes. An entry is null
        // while its volume is unavailable.
        File[] dirs = context.getExternalFilesDirs(null);
        if (dirs != null) {
            // Starts at 1 to skip the primary volume. The first mounted secondary one wins; for
            // example, [primary, card] with the card mounted returns the card's path.
            for (int i = 1; i < dirs.length; i++) {
                File dir = dirs[i];
                if (dir != null && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(dir))) {
                    return dir.getAbsolutePath();
                }
            }
        }
        // Reached only when no secondary volume is mounted. Emulated primary storage gives the
        // "internal" marker, and anything else gives null.
        if (Environment.isExternalStorageEmulated()) {
            return "internal";
        }
        return null;
    }
}
