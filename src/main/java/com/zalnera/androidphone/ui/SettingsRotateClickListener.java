/*
 * Settings handler that flips the rotate toggle and saves the matching rotation flag.
 */
package com.zalnera.androidphone.ui;

import android.view.View;
import android.widget.ToggleButton;

import com.zalnera.android.data.settings.SettingConfig;

/**
 * Flips the rotate row. The toggle shows the inverse of the stored flag: checked means rotation is off.
 */
class SettingsRotateClickListener implements View.OnClickListener {

    final SettingsActivity activity;
    final ToggleButton toggle;

    SettingsRotateClickListener(SettingsActivity activity, ToggleButton toggle) {
        this.activity = activity;
        this.toggle = toggle;
    }

    @Override
    public void onClick(View v) {
        toggle.setChecked(!toggle.isChecked());
        // Read after the flip: going from checked to unchecked saves true, so rotation is on.
        SettingConfig.setRotateEnabled(activity, !toggle.isChecked());
    }
}
