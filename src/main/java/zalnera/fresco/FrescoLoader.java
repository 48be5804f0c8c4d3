/*
 * Turns an image address into a Fresco request, fetches the decoded image and reports to a
 * BitmapLoadListener on the main thread with a private copy of the bitmap. toUri normalises the
 * address forms, and fetch checks its input and the pipeline before any request is made. loadImage
 * adapts fetch to ImageLoadCallback and reports the start first. Fresco must be initialised before
 * any fetch; otherwise fetch fails at once with an IllegalStateException passed to the listener.
 */
package zalnera.fresco;

import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;

/**
 * Loads images into bitmaps through Fresco's pipeline (memory, disk and network caches).
 */
public class FrescoLoader {

    /**
     * The Fresco uri for an image address: "drawable://ID" becomes "res:///ID" and a file path
     * "file://PATH"; http(s), res, asset and file uris stay as they are.
     */
    static Uri toUri(String url) {
        if (url.startsWith("drawable://")) {
            return Uri.parse("res:///" + url.substring("drawable://".length()));
        }
        if (url.startsWith("/")) {
            return Uri.parse("file://" + url);
        }
        return Uri.parse(url);
    }

    public static void loadImage(final String url, final ImageLoadCallback callback) {
        if (callback != null) {
            callback.onLoadStart(url);
        }
        fetch(url, new BitmapLoadListener() {
            @Override
            public void onLoadComplete(String imageUrl, Bitmap bitmap) {
                if (callback != null) {
                    callback.onLoadSuccess(imageUrl, bitmap);
                }
            }

            @Override
            public void onLoadFailed(String imageUrl, Throwable t) {
                if (callback != null) {
                    callback.onLoadFailure(imageUrl, t);
                }
            }

            @Override
            public void onLoadCancelled(String imageUrl) {
                if (callback != null) {
                    // A cancellation is reported as a failure with a null cause, so this callback
                    // only ever sees success or failure.
                    callback.onLoadFailure(imageUrl, null);
                }
            }
        });
    }

    /**
     * Decodes the image at url and reports on the main thread with a copy of the bitmap (the
     * pipeline's own bitmap is released after the callback).
     */
    static void fetch(final String url, final BitmapLoadListener listener) {
        if (url == null || url.length() == 0) {
            // Early failures are reported synchronously on the caller's thread, unlike pipeline
            // results; listener must be non-null.
            listener.onLoadFailed(url, new IllegalArgumentException("empty image url"));
            return;
        }
        if (!Fresco.hasBeenInitialized()) {
            listener.onLoadFailed(url, new IllegalStateException("image pipeline not initialized"));
            return;
        }
        ImageRequest request = ImageRequest.fromUri(toUri(url));
        DataSource<CloseableReference<CloseableImage>> dataSource =
                Fresco.getImagePipeline().fetchDecodedImage(request, null);
        // UiThreadImmediateExecutorService runs the callbacks on the main thread, straight away if
        // already there and posted otherwise.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                Bitmap copy = null;
                if (bitmap != null && !bitmap.isRecycled()) {
                    // getConfig can be null, in which case ARGB_8888 is used for the copy; a null
                    // or recycled bitmap leads to a null copy, which is still reported as
                    // complete.
                    Bitmap.Config config = bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
                    copy = bitmap.copy(config, false);
                }
                listener.onLoadComplete(url, copy);
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> source) {
                listener.onLoadFailed(url, source.getFailureCause());
            }

            @Override
            public void onCancellation(DataSource<CloseableReference<CloseableImage>> source) {
                listener.onLoadCancelled(url);
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }
}
