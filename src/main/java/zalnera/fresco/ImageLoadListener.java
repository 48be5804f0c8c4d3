/*
 * Callbacks for ImageLoader.loadImage; a cancellation comes as onLoadFailed carrying a
 * CancellationException, so every outcome is either success or failure.
 */
package zalnera.fresco;

import android.graphics.Bitmap;

/**
 * Callbacks of ImageLoader, on the main thread. The loader calls onLoadStart, then onLoadSuccess
 * or onLoadFailed.
 */
public interface ImageLoadListener {

    void onLoadStart(String url);

    /** The bitmap is the listener's own copy and may be kept. */
    void onLoadSuccess(String url, Bitmap bitmap);

    void onLoadFailed(String url, Throwable t);
}
