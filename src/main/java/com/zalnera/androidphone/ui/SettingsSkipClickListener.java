/*
 * Click handler on the settings screen that flips the given toggle and saves the new state as the
 * credits-skip setting through SettingConfig.
 */
package com.zalnera.androidphone.ui;

import android.view.View;
import android.widget.ToggleButton;

import com.zalnera.android.data.settings.SettingConfig;

/**
 * Flips skipping of opening and closing credits.
 */
class SettingsSkipClickListener implements View.OnClickListener {

    final SettingsActivity activity;
    final ToggleButton toggle;

    SettingsSkipClickListener(SettingsActivity activity, ToggleButton toggle) {
        this.activity = activity;
        this.toggle = toggle;
    }

    @Override
    public void onClick(View v) {
        // The flip comes first and the saved value is read back from isChecked(), so the stored
        // setting always matches what the toggle shows.
        toggle.setChecked(!toggle.isChecked());
        SettingConfig.setSkipEnabled(activity, toggle.isChecked());
    }
}
