/*
 * Receives one fetch's outcome: a copied bitmap, the failure cause, or a cancellation, each with
 * the requested address.
 */
package zalnera.fresco;

import android.graphics.Bitmap;

/**
 * Callbacks of BitmapLoader, on the main thread.
 */
public interface BitmapLoadListener {

    /** The bitmap is the listener's own copy and may be kept; null when nothing was decoded. */
    void onLoadComplete(String url, Bitmap bitmap);

    void onLoadFailed(String url, Throwable t);

    void onLoadCancelled(String url);
}
