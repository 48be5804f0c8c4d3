/*
 * Sizes a logo view to its loaded bitmap: the height fills the parent and the width keeps the
 * bitmap's aspect ratio at the template's imageHeight. Load start and load failure do nothing.
 */
package com.zalnera.androidphone.layout.template.views;

import android.graphics.Bitmap;

import zalnera.fresco.AsyncImageView;
import zalnera.fresco.ImageLoadListener;

class LogoImageCallback implements ImageLoadListener {

    final PPTVLogoTemplate template;
    final AsyncImageView image;

    LogoImageCallback(PPTVLogoTemplate pptvLogoTemplate, AsyncImageView asyncImageView) {
        this.template = pptvLogoTemplate;
        this.image = asyncImageView;
    }

    @Override
    public void onLoadStart(String str) {

    }

    @Override
    public void onLoadSuccess(String str, Bitmap bitmap) {
        // Zero sizes return early, which keeps the width calculation from dividing by zero.
        if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            return;
        }
        image.getLayoutParams().height = -1;
        // Example: a 200x100 bitmap with imageHeight 60 gives 200*60/100 = 120.
        image.getLayoutParams().width = (int) (1.0f * bitmap.getWidth() * PPTVLogoTemplate.imageHeight / bitmap.getHeight());
        image.setImageBitmap(bitmap);

    }

    @Override
	public void onLoadFailed(String str, Throwable th) {

	}

}
