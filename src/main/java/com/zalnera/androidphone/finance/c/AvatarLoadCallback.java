/*
 * Receives the avatar load result for MineFragment. A loaded image goes through
 * AppHelper.cropBitmap and is handed over with its URI. Cancellation, failure, a null image or an
 * exception from cropping all call setAvatarBitmap with nulls, which restores the default
 * background.
 */
package com.zalnera.androidphone.finance.c;

import android.graphics.Bitmap;

import com.zalnera.androidphone.utils.AppHelper;

import zalnera.fresco.BitmapLoadListener;

class AvatarLoadCallback implements BitmapLoadListener {
    final MineFragment fragment;

    AvatarLoadCallback(MineFragment main) {
        fragment = main;
    }

    @Override
    public void onLoadCancelled(final String imageUri) {
        fragment.setAvatarBitmap(null, null);
    }

    @Override
    public void onLoadComplete(String imageUri, Bitmap loadedImage) {
        if (loadedImage == null) {
            fragment.setAvatarBitmap(null, null);
        } else {
            try {
                Bitmap fastBlur = AppHelper.cropBitmap(fragment.getActivity(), loadedImage);
                fragment.setAvatarBitmap(fastBlur, imageUri);
            } catch (Exception e) {
                fragment.setAvatarBitmap(null, null);
            }
        }
    }

    @Override
    public void onLoadFailed(String imageUri, Throwable e) {
        fragment.setAvatarBitmap(null, null);
    }
}
