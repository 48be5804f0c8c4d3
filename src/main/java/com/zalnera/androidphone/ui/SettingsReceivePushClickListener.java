/*
 * Settings row handler that starts SettingsNotificationActivity with an explicit intent, no extras
 * and no result expected.
 */
package com.zalnera.androidphone.ui;

import android.content.Intent;
import android.view.View;

/**
 * Opens the push and notification toggles.
 */
class SettingsReceivePushClickListener implements View.OnClickListener {

    final SettingsActivity activity;

    SettingsReceivePushClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, SettingsNotificationActivity.class));
    }
}
