/*
 * Tracks whether push is on in the static serviceRunning flag. register starts push at launch only
 * when the setting allows it, and startPush just sets the flag and logs. stopPush asks the Getui
 * PushManager to stop before clearing the flag.
 */
package com.zalnera.androidphone.push.getui;

import android.content.Context;

import com.igexin.sdk.PushManager;
import com.zalnera.android.data.settings.SettingConfig;
import com.zalnera.android.util.LogUtils;

/**
 * Entry to the Getui push service. Push is an outside service that this build does not reach:
 * starting it only records that push is wanted, so no message ever arrives; stopping it also
 * tells the (stand-in) Getui SDK to stop.
 */
public class PushReceiver {

    /** Whether push is switched on for this process. */
    public static boolean serviceRunning;

    private PushReceiver() {
    }

    /**
     * Called at launch: starts push when the user has it switched on.
     */
    public static void register(Context context) {
        if (context == null) {
            return;
        }
        if (SettingConfig.isPushEnabled(context)) {
            startPush(context);
        }
    }

    public static void startPush(Context context) {
        // Repeated starts are ignored while the flag is set, and the context is not used.
        if (serviceRunning) {
            return;
        }
        serviceRunning = true;
        LogUtils.info("push: started (no push service in this build)");
    }

    public static void stopPush(Context context) {
        try {
            // Any exception, including one from a null context, is logged, and the flag is still
            // cleared below.
            PushManager.getInstance().stopService(context.getApplicationContext());
        } catch (Exception e) {
            LogUtils.error("push: stop failed " + e);
        }
        serviceRunning = false;
    }
}
