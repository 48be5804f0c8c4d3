/*
 * Dialog button handler that dismisses its dialog and then has AppHelper open the wireless
 * settings, using the activity it was built with as the context.
 */
package com.zalnera.androidphone.utils;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Opens the system network settings so the user can switch the access point.
 */
class UnicomSettingsListener implements DialogInterface.OnClickListener {

    final Activity activity;

    UnicomSettingsListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        AppHelper.openWirelessSettings(activity);
    }
}
