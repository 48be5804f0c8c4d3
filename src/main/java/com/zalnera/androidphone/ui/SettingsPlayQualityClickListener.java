/*
 * Settings row handler; false asks openVideoQuality for playback quality, the download row passes
 * true.
 */
package com.zalnera.androidphone.ui;

import android.view.View;

/**
 * Opens the quality picker for playback.
 */
class SettingsPlayQualityClickListener implements View.OnClickListener {

    final SettingsActivity activity;

    SettingsPlayQualityClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openVideoQuality(false);
    }
}
