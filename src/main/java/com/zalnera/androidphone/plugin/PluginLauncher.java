/*
 * Logs the requested plugin type and, when given a context, shows a short toast. Nothing else is
 * started.
 */
package com.zalnera.androidphone.plugin;

import android.content.Context;
import android.widget.Toast;

import com.zalnera.android.util.LogUtils;
import com.zalnera.sdk.P2PSdkType;

/**
 * Opens a feature that ships as a separate plugin (cloud drive, fast transfer). No plugin is
 * bundled with this build, so the user is told the feature is unavailable.
 */
public class PluginLauncher {

    private PluginLauncher() {
    }

    public static void launch(Context context, P2PSdkType type) {
        LogUtils.info("plugin not available: " + type);
        // A null context only logs.
        if (context != null) {
            Toast.makeText(context, "该功能暂不可用", Toast.LENGTH_SHORT).show();
        }
    }
}
