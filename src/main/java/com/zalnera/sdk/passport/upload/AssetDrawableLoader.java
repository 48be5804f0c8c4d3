/*
 * Loads a Drawable from the app's assets by file name. Names ending in ".9.png" are decoded to a
 * bitmap and wrapped as a NinePatchDrawable, using the bitmap's nine-patch chunk and the given
 * padding. Any other name goes through Drawable.createFromStream. The result is null for an empty
 * name, a null context or any failure, and the stream is closed whenever it was opened.
 */
package com.zalnera.sdk.passport.upload;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextUtils;

import java.io.InputStream;

public class AssetDrawableLoader {

    public static Drawable loadAssetDrawable(Context ctx,
                                             final String drawableName) {
        // Zero padding on every side.
        return loadAssetDrawableWithPadding(ctx, drawableName, new Rect(0, 0,
                0, 0));
    }

    public static Drawable loadAssetDrawableWithPadding(Context ctx,
                                                        final String drawableName, Rect padding) {
        Drawable drawable = null;
        if (TextUtils.isEmpty(drawableName))
            return drawable;
        if (ctx == null)
            return drawable;

        Context appContext = ctx.getApplicationContext();
        AssetManager am = appContext.getAssets();
        InputStream is = null;
        try {
            is = am.open(drawableName);
            if (is != null) {
                if (drawableName.endsWith(".9.png")) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(is);
                    // An undecodable image gives a null bitmap, which leaves the result null.
                    if (bitmap != null) {
                        final byte[] chunk = bitmap.getNinePatchChunk();
                        drawable = new NinePatchDrawable(
                                appContext.getResources(), bitmap,
                                chunk, padding, null);
                    }
                } else {
                    drawable = Drawable.createFromStream(is, drawableName);
                }
            }
        } catch (Exception e) {
            // Errors are printed, not rethrown, so callers must handle a null result.
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return drawable;
    }
}
