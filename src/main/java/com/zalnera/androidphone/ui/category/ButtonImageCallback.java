/*
 * Image-load callback that paints a loaded bitmap as the background of a WebCustomButton's content
 * view.
 */
package com.zalnera.androidphone.ui.category;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import zalnera.fresco.ImageLoadCallback;

class ButtonImageCallback implements ImageLoadCallback {
    final WebCustomButton button;

    ButtonImageCallback(WebCustomButton button) {
        this.button = button;
    }

    @Override
    public void onLoadStart(String paramString) {
    }

    @Override
    public void onLoadSuccess(String paramString, Bitmap paramBitmap) {
        // A null bitmap leaves the current background. Start and failure events are ignored, so a
        // failed load keeps the old background too.
        if (paramBitmap != null)
          this.button.contentView.setBackgroundDrawable(new BitmapDrawable(this.button.getResources(), paramBitmap));
    }

    @Override
    public void onLoadFailure(String paramString, Throwable paramThrowable) {
    }
}
