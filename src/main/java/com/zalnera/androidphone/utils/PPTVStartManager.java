/*
 * Opens a target screen from a launch activity and carries every extra of the launch intent over
 * to the new one.
 */
package com.zalnera.androidphone.utils;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the app's main screen from the launch screen.
 */
public class PPTVStartManager {

    private PPTVStartManager() {
    }

    public static void openActivity(Activity from, Class<? extends Activity> target) {
        // A null source or target does nothing.
        if (from == null || target == null) {
            return;
        }
        Intent intent = new Intent(from, target);
        // The launch intent's extras (push id, start source) go along to the main screen.
        Intent source = from.getIntent();
        if (source != null && source.getExtras() != null) {
            intent.putExtras(source.getExtras());
        }
        // No flags are set and the source is not finished here. Whether the launch screen closes
        // is left to the caller.
        from.startActivity(intent);
    }
}
