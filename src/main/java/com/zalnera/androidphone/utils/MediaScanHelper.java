/*
 * Thin wrapper that passes paths, MIME types and a completion listener to
 * MediaScannerConnection.scanFile.
 */
package com.zalnera.androidphone.utils;

import android.content.Context;
import android.media.MediaScannerConnection;

/**
 * Asks the media scanner to index the given files.
 */
class MediaScanHelper {

    private MediaScanHelper() {
    }

    static void scanFile(Context context, String[] paths, String[] mimeTypes,
            MediaScannerConnection.OnScanCompletedListener listener) {
        // Passes the application context, so the scanner connection is bound to the application
        // and not to the caller's activity.
        MediaScannerConnection.scanFile(context.getApplicationContext(), paths, mimeTypes, listener);
    }
}
