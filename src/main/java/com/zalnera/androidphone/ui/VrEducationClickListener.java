/*
 * Dismisses the VR guide overlay. The listener is set on the guide view itself, so the tapped view
 * v is removed from the container it was added to.
 */
package com.zalnera.androidphone.ui;

import android.view.View;
import android.view.ViewGroup;

/**
 * Removes the one-time VR guide from the player container when tapped.
 */
class VrEducationClickListener implements View.OnClickListener {

    final VideoPlayerFragmentActivity activity;
    final ViewGroup container;

    VrEducationClickListener(VideoPlayerFragmentActivity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
    }

    @Override
    public void onClick(View v) {
        container.removeView(v);
    }
}
