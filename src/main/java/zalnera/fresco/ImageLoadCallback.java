/*
 * Listener for FrescoLoader.loadImage; a cancelled load arrives as onLoadFailure with a null
 * Throwable.
 */
package zalnera.fresco;

import android.graphics.Bitmap;

/**
 * Callbacks of FrescoLoader, on the main thread.
 */
public interface ImageLoadCallback {

    void onLoadStart(String url);

    /** The bitmap is the callback's own copy and may be kept. */
    void onLoadSuccess(String url, Bitmap bitmap);

    void onLoadFailure(String url, Throwable t);
}
