/*
 * Settings row handler that starts SettingsCodecActivity with an explicit intent carrying no
 * extras, expecting no result.
 */
package com.zalnera.androidphone.ui;

import android.content.Intent;
import android.view.View;

/**
 * Opens the decoder picker.
 */
class SettingsCodecClickListener implements View.OnClickListener {

    final SettingsActivity activity;

    SettingsCodecClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, SettingsCodecActivity.class));
    }
}
