/*
 * Click handler on the settings screen that flips the given toggle and stores the new state as the
 * full-screen VR playback setting in SettingConfig.
 */
package com.zalnera.androidphone.ui;

import android.view.View;
import android.widget.ToggleButton;

import com.zalnera.android.data.settings.SettingConfig;

/**
 * Flips full-screen VR playback.
 */
class SettingsVrFullScreenClickListener implements View.OnClickListener {

    final SettingsActivity activity;
    final ToggleButton toggle;

    SettingsVrFullScreenClickListener(SettingsActivity activity, ToggleButton toggle) {
        this.activity = activity;
        this.toggle = toggle;
    }

    @Override
    public void onClick(View v) {
        // Flipping first and then reading isChecked() keeps the saved setting equal to the state
        // the user now sees.
        toggle.setChecked(!toggle.isChecked());
        SettingConfig.setVrFullScreen(activity, toggle.isChecked());
    }
}
