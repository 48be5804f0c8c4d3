/*
 * Row click handler that flips the given toggle, so the whole row acts like the toggle itself.
 */
package com.zalnera.androidphone.utils;

import android.view.View;
import android.widget.ToggleButton;

/**
 * The whole "keep downloading after exit" row flips its toggle.
 */
class ExitDownloadClickListener implements View.OnClickListener {

    final AppHelper helper;
    final ToggleButton toggle;

    ExitDownloadClickListener(AppHelper helper, ToggleButton toggle) {
        this.helper = helper;
        this.toggle = toggle;
    }

    @Override
    public void onClick(View v) {
        // Sets the reverse of the current state, so each tap flips it once.
        toggle.setChecked(!toggle.isChecked());
    }
}
