/*
 * Opens SettingsStorageActivity for a result, so the settings activity's onActivityResult receives
 * request code 1011 when that screen closes.
 */
package com.zalnera.androidphone.ui;

import android.content.Intent;
import android.view.View;

/**
 * Opens the storage picker; request 1011 rebuilds the storage row on return.
 */
class SettingsStorageClickListener implements View.OnClickListener {

    final SettingsActivity activity;

    SettingsStorageClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivityForResult(new Intent(activity, SettingsStorageActivity.class), 1011);
    }
}
