/*
 * Rebinds MyFavoriteActivity's listeners when a broadcast with the
 * com.zalnera.android.ACTION_SYNC_FINISH action arrives; null intents and every other action are
 * ignored.
 */
package com.zalnera.androidphone.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FavoriteSyncReceiver extends BroadcastReceiver {

    final MyFavoriteActivity activity;

    FavoriteSyncReceiver(MyFavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context arg0, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if ("com.zalnera.android.ACTION_SYNC_FINISH".equals(action)) {
                activity.bindListeners();
            }
        }
    }
}
