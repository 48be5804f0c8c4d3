/*
 * Runs on a new thread from startP2PService. It starts the P2P SDK through ConfigManager using the
 * application context.
 */
package com.zalnera.androidphone.finance;

import com.zalnera.sdk.ConfigManager;
import com.zalnera.sdk.P2PSdkType;

class P2PStartTask implements Runnable {

    final MainActivity activity;

    P2PStartTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ConfigManager.getInstance(activity.getApplicationContext()).startSdk(P2PSdkType.P2PSDK, null);
    }
}
