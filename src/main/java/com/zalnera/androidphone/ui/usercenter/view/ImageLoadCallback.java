/*
 * Takes the background image that FloatTagGroup.setBackground requested and hands a blurred,
 * cropped version to applyBackground. URLs that start with "drawable" are applied as they are,
 * with no blur and no caching. Other images are cropped to their middle when taller than 3:2,
 * copied through a PNG encode and decode, blurred, stored as the only bitmapCache entry and
 * applied.
 */
package com.zalnera.androidphone.ui.usercenter.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zalnera.android.util.LogUtils;
import zalnera.fresco.ImageLoadListener;

import java.io.ByteArrayOutputStream;

class ImageLoadCallback implements ImageLoadListener {

    final FloatTagGroup group;

    ImageLoadCallback(FloatTagGroup tagGroup) {
        this.group = tagGroup;
    }

    @Override
    public void onLoadSuccess(String url, Bitmap bitmap) {
        if (bitmap != null) {
            try {
                if (url.startsWith("drawable")) {
                    group.applyBackground(bitmap, url);
                } else {
                    LogUtils.error("devuser blur img start : " + System.currentTimeMillis());
                    Bitmap bitmapBlur = null;
                    Bitmap bitmapCut = bitmap;
                    // 非3:2比例时截取中间部分再模糊
                    if (bitmap.getWidth() * 2 != bitmap.getHeight() * 3) {
                        // Example: a 600x600 image fails the 3:2 check and gets tmpHeight 400,
                        // which is less than 600, so it is cropped from y 100 to a height of 400.
                        // A wider image such as 900x300 gives tmpHeight 600, larger than 300, so
                        // it stays uncropped.
                        int tmpHeight = (int) ((float) bitmap.getWidth() * 2 / 3);
                        if (tmpHeight < bitmap.getHeight()) {
                            bitmapCut = Bitmap.createBitmap(bitmap, 0, (bitmap.getHeight() - tmpHeight) / 2, bitmap.getWidth(), tmpHeight);
                        }
                    }
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    // PNG is lossless, so the 85 quality hint is ignored; the round trip produces
                    // a new bitmap that is separate from bitmapCut.
                    bitmapCut.compress(Bitmap.CompressFormat.PNG, 85, bos);
                    byte[] bytes = bos.toByteArray();
                    bos.close();
                    Bitmap bitmapCutClone = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    // Recycles the crop only when it is an in-between bitmap, never the loaded
                    // bitmap itself.
                    if (bitmapCut != bitmapCutClone && bitmapCut != bitmap) {
                        bitmapCut.recycle();
                    }
                    bitmapBlur = BlurUtils.blur(group.getContext(), bitmapCutClone,8);
                    // 及时清除bitmapCutClone
                    if (bitmapCutClone != bitmapBlur && bitmapCutClone != bitmap) {
                        bitmapCutClone.recycle();
                    }
                    if (bitmapBlur != null) {
                        // Clearing before the put means this path leaves at most one blurred
                        // bitmap in the cache.
                        if (!FloatTagGroup.bitmapCache.containsKey(url)) {
                            FloatTagGroup.bitmapCache.clear();
                            FloatTagGroup.bitmapCache.put(url, bitmapBlur);
                        }
                        group.applyBackground(bitmapBlur, url);
                    }
                    LogUtils.error("devuser blur img end : " + System.currentTimeMillis());
                }
            } catch (Throwable e) {
                LogUtils.error("devuser float tag group error" + e, e);
            }
        }
    }

    @Override
    public void onLoadStart(String url) {
    }

    /**
     * Failures are ignored, so the group keeps the white background.
     */
    @Override
    public void onLoadFailed(String url, Throwable t) {
    }
}
