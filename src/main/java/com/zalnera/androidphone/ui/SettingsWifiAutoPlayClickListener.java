/*
 * Click handler on the settings screen that flips the given toggle and saves the Wi-Fi autoplay
 * setting through ConfigUtil rather than SettingConfig.
 */
package com.zalnera.androidphone.ui;

import android.view.View;
import android.widget.ToggleButton;

import com.zalnera.android.util.ConfigUtil;

/**
 * Flips autoplay on Wi-Fi.
 */
class SettingsWifiAutoPlayClickListener implements View.OnClickListener {

    final SettingsActivity activity;
    final ToggleButton toggle;

    SettingsWifiAutoPlayClickListener(SettingsActivity activity, ToggleButton toggle) {
        this.activity = activity;
        this.toggle = toggle;
    }

    @Override
    public void onClick(View v) {
        // The toggle changes before the save, and the saved value is read from it, so the two
        // always agree.
        toggle.setChecked(!toggle.isChecked());
        ConfigUtil.setWifiAutoplayEnabled(activity, toggle.isChecked());
    }
}
