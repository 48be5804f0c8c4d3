/*
 * Callback object handed to the security app's task calls; it keeps the settings activity it was
 * created for.
 */
package com.zalnera.androidphone.ui;

import com.tencent.tmsecurelite.commom.ITmsCallback;

/**
 * Receives the security app's running-task results; this screen shows none of them.
 */
class SettingsTmsTaskCallback implements ITmsCallback {

    final SettingsActivity activity;

    SettingsTmsTaskCallback(SettingsActivity activity) {
        this.activity = activity;
    }
}
