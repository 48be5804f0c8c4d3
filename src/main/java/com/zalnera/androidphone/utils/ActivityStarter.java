/*
 * Opens another screen of the app by its class, with plain intents and no extras, keeping start
 * failures out of the caller's way.
 */
package com.zalnera.androidphone.utils;

import android.app.Activity;
import android.content.Intent;

import com.zalnera.android.util.LogUtils;

public class ActivityStarter {

    private ActivityStarter() {
    }

    /**
     * Opens the given screen; a null activity (detached fragment) does nothing.
     */
    public static void start(Activity activity, Class<? extends Activity> target) {
        // A null target is ignored the same way as a null activity.
        if (activity == null || target == null) {
            return;
        }
        // Failures such as a target missing from the manifest are only logged, so the caller
        // carries on as if the screen had opened.
        try {
            activity.startActivity(new Intent(activity, target));
        } catch (Exception e) {
            LogUtils.error("start " + target.getName() + " failed: " + e);
        }
    }
}
