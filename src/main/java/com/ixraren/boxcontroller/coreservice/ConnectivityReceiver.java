/*
 * Turns Android connectivity broadcasts, and explicit update calls, into CoreManager messages.
 * Each time it reads the active network and stores whether it is connected. It then compares that
 * with the stored previous value, so a message is sent only on a transition.
 */
package com.ixraren.boxcontroller.coreservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Keeps CoreManager's network flag current. Losing the network drops the connection; getting it
 * back tries to reconnect to the selected box.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    final CoreManager manager;

    public ConnectivityReceiver(CoreManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        update(manager, context);
    }

    /**
     * Reads the current network state into the manager; also used when the remote screen opens.
     */
    @SuppressWarnings("deprecation")
    public static void update(CoreManager manager, Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and having no active network both count as unavailable.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        boolean available = info != null && info.isConnected();
        boolean wasAvailable = manager.networkAvailable;
        manager.networkAvailable = available;
        // Only an up-to-down change while connected or connecting sends 109; repeated broadcasts
        // with no change send nothing.
        if (!available && wasAvailable && (manager.connected || manager.connecting)) {
            manager.sendMessage(109, null);
        } else if (available && !wasAvailable && !manager.connected && manager.selectedDevice != null) {
            manager.sendMessage(105, null);
        }
    }
}
