/*
 * Settings row handler that starts AboutUsActivity with a plain explicit intent, no extras and no
 * result expected.
 */
package com.zalnera.androidphone.ui;

import android.content.Intent;
import android.view.View;

/**
 * Opens the about screen.
 */
class SettingsAboutUsClickListener implements View.OnClickListener {

    final SettingsActivity activity;

    SettingsAboutUsClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, AboutUsActivity.class));
    }
}
