/*
 * Sizes a message image to its loaded bitmap: the height becomes the template's imageHeight and
 * the width is scaled to keep the aspect ratio.
 */
package com.zalnera.androidphone.layout.template.views;

import android.graphics.Bitmap;

import zalnera.fresco.AsyncImageView;
import zalnera.fresco.ImageLoadListener;

class RecommendMsgImageCallback implements ImageLoadListener {

    final RecommendMsgTemplate template;
    final AsyncImageView image;

    RecommendMsgImageCallback(RecommendMsgTemplate recommendMsgTemplate, AsyncImageView asyncImageView) {
        this.template = recommendMsgTemplate;
        this.image = asyncImageView;
    }

    @Override
    public void onLoadStart(String str) {

    }

    @Override
    public void onLoadSuccess(String str, Bitmap bitmap) {
        // Zero sizes return early, so the width division never divides by zero.
        if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            return;
        }
        image.getLayoutParams().height = RecommendMsgTemplate.imageHeight;
        // Integer maths truncates: a 300x200 bitmap with imageHeight 100 gives 300*100/200 = 150,
        // and a 301x200 bitmap also gives 150.
        image.getLayoutParams().width = bitmap.getWidth() * RecommendMsgTemplate.imageHeight / bitmap.getHeight();
        image.setImageBitmap(bitmap);

    }

    @Override
	public void onLoadFailed(String str, Throwable th) {

	}
}
