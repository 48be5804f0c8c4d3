package com.zalnera.androidphone.layout;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Shows the battery level on the recommendation page whenever it changes.
 */
final class BatteryReceiver extends BroadcastReceiver {

    final VideoPlayerFragment fragment;

    BatteryReceiver(VideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (fragment.recView != null && Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            fragment.updateBattery(intent);
        }
    }
}
