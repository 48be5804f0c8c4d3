/*
 * Sends a broadcast that screens listening for ACTION_DATA_CHANGED use to reload stored user data.
 * A null context sends nothing.
 */
package com.zalnera.android.data.database;

import android.content.Context;
import android.content.Intent;

/**
 * Tells the app's screens that stored user data (reservations, favorites, ...) has changed.
 */
public class DataChangeNotifier {

    public static final String ACTION_DATA_CHANGED = "com.zalnera.android.data.DATA_CHANGED";

    private DataChangeNotifier() {
    }

    public static void onDataChanged(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(ACTION_DATA_CHANGED);
        // Setting the package restricts delivery to receivers inside this app.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
