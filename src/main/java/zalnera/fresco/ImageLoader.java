/*
 * Adapts FrescoLoader.fetch to ImageLoadListener: it reports onLoadStart before fetching and turns
 * a cancellation into onLoadFailed with a CancellationException.
 */
package zalnera.fresco;

import android.graphics.Bitmap;

import java.util.concurrent.CancellationException;

public class ImageLoader {

    public static void loadImage(final String url, final ImageLoadListener listener) {
        // Unlike FrescoLoader.loadImage there is no null check, so listener must be non-null, and
        // onLoadStart fires even for an empty address.
        listener.onLoadStart(url);
        FrescoLoader.fetch(url, new BitmapLoadListener() {
            @Override
            public void onLoadComplete(String imageUrl, Bitmap bitmap) {
                listener.onLoadSuccess(imageUrl, bitmap);
            }

            @Override
            public void onLoadFailed(String imageUrl, Throwable t) {
                listener.onLoadFailed(imageUrl, t);
            }

            @Override
            public void onLoadCancelled(String imageUrl) {
                listener.onLoadFailed(imageUrl, new CancellationException("image load cancelled"));
            }
        });
    }
}
