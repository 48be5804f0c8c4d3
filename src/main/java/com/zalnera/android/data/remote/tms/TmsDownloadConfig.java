/*
 * Keeps one boolean, "prompt_disabled", in its own private preferences file; it reads false until
 * something sets it.
 */
package com.zalnera.android.data.remote.tms;

import android.content.Context;

/**
 * Whether the user turned off the offer to install the phone security app.
 */
public class TmsDownloadConfig {

    private static final String PREF_NAME = "tms_download";

    private TmsDownloadConfig() {
    }

    public static boolean isDownloadPromptDisabled(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getBoolean("prompt_disabled", false);
    }

    public static void setDownloadPromptDisabled(Context context, boolean disabled) {
        // commit writes synchronously, so the flag is on disk before the method returns, at the
        // cost of blocking the caller.
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putBoolean("prompt_disabled", disabled).commit();
    }
}
