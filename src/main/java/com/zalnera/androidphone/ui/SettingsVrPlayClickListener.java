/*
 * Click handler on the settings screen that flips the given toggle and stores the new state as the
 * built-in VR playback setting in SettingConfig.
 */
package com.zalnera.androidphone.ui;

import android.view.View;
import android.widget.ToggleButton;

import com.zalnera.android.data.settings.SettingConfig;

/**
 * Flips VR playback with the built-in player.
 */
class SettingsVrPlayClickListener implements View.OnClickListener {

    final SettingsActivity activity;
    final ToggleButton toggle;

    SettingsVrPlayClickListener(SettingsActivity activity, ToggleButton toggle) {
        this.activity = activity;
        this.toggle = toggle;
    }

    @Override
    public void onClick(View v) {
        // The setting is written from the already flipped toggle, so the screen and the stored
        // value cannot drift apart.
        toggle.setChecked(!toggle.isChecked());
        SettingConfig.setVrPptvPlay(activity, toggle.isChecked());
    }
}
