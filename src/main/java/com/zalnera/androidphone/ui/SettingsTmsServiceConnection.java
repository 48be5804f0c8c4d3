/*
 * Keeps the settings activity's systemOptimize field in step with the binding: it writes the
 * received binder there on connect and sets it to null on disconnect. Any code that calls
 * systemOptimize must expect null, both before the connection arrives and after the service goes
 * away.
 */
package com.zalnera.androidphone.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.zalnera.android.util.LogUtils;
import com.tencent.tmsecurelite.optimize.ISystemOptimize;

/**
 * Connection to the security app's optimize service. Only a binder that is itself the optimize
 * interface is kept; anything else leaves the optimize call unavailable.
 */
class SettingsTmsServiceConnection implements ServiceConnection {

    final SettingsActivity activity;

    SettingsTmsServiceConnection(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The instanceof check leaves the field untouched when the binder is of another type,
        // which also avoids a ClassCastException.
        if (service instanceof ISystemOptimize) {
            activity.systemOptimize = (ISystemOptimize) service;
        } else {
            LogUtils.error("tms service gave no optimize interface: " + name);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.systemOptimize = null;
    }
}
