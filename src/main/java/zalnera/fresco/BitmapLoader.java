/*
 * Public entry point that forwards a bitmap request straight to FrescoLoader.fetch.
 */
package zalnera.fresco;

public class BitmapLoader {

    public static void loadBitmap(String url, BitmapLoadListener listener) {
        FrescoLoader.fetch(url, listener);
    }
}
