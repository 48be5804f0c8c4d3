/*
 * Dialog handler for the security-app install prompt: confirming sends a VIEW intent for the app's
 * market details page, and cancelling does nothing.
 */
package com.zalnera.androidphone.ui;

import android.content.Intent;
import android.net.Uri;

import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.layout.SimpleDialog;

/**
 * Install prompt for the phone security app: confirm opens its market page.
 */
class SettingsTmsInstallDialogListener implements SimpleDialog.OnCustomDialogListener {

    final SettingsActivity activity;

    SettingsTmsInstallDialogListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=com.tencent.qqpimsecure"));
        // startActivity throws when no app handles market: links, so the failure is only logged
        // and the settings screen stays open.
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            LogUtils.error("no market app: " + e);
        }
    }

    @Override
    public void onCancel() {
    }
}
