/*
 * Saves the install prompt checkbox as soon as it changes: a checked box turns the security-app
 * download prompt off through TmsDownloadConfig, and an unchecked box turns it back on.
 */
package com.zalnera.androidphone.ui;

import android.widget.CompoundButton;

import com.zalnera.android.data.remote.tms.TmsDownloadConfig;

/**
 * The "don't ask again" box of the install prompt.
 */
class SettingsTmsChoiceListener implements CompoundButton.OnCheckedChangeListener {

    final SettingsActivity activity;

    SettingsTmsChoiceListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        TmsDownloadConfig.setDownloadPromptDisabled(activity, isChecked);
    }
}
