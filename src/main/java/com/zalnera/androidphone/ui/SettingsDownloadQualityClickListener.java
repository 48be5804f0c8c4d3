/*
 * Settings row handler; true asks openVideoQuality for download quality, while the playback row
 * passes false.
 */
package com.zalnera.androidphone.ui;

import android.view.View;

/**
 * Opens the quality picker for downloads.
 */
class SettingsDownloadQualityClickListener implements View.OnClickListener {

    final SettingsActivity activity;

    SettingsDownloadQualityClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openVideoQuality(true);
    }
}
