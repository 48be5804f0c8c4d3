/*
 * Settings handler that flips a toggle and stores the matching no-image flag.
 */
package com.zalnera.androidphone.ui;

import android.view.View;
import android.widget.ToggleButton;

import com.zalnera.android.util.ConfigUtil;

/**
 * Flips image loading on mobile networks. Checked means images still load, so the stored no-image flag is the inverse.
 */
class SettingsNoImageClickListener implements View.OnClickListener {

    final SettingsActivity activity;
    final ToggleButton toggle;

    SettingsNoImageClickListener(SettingsActivity activity, ToggleButton toggle) {
        this.activity = activity;
        this.toggle = toggle;
    }

    @Override
    public void onClick(View v) {
        toggle.setChecked(!toggle.isChecked());
        // Read after the flip: a toggle going from unchecked to checked stores false, so images
        // keep loading.
        ConfigUtil.set3GNoImage(activity, !toggle.isChecked());
    }
}
