/*
 * Stores the send time under the purpose name as the key, in a preferences file of its own.
 */
package com.zalnera.androidphone.ui.detail.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers when a verification code was last sent, per purpose (e.g. "bound").
 */
public class VerifyCodeRecorder {

    private static final String PREFS = "verify_code_record";

    public static void recordSent(Context context, String type) {
        if (context == null || type == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Milliseconds since the epoch. A later send for the same purpose overwrites the earlier
        // time, and apply() writes it to disk asynchronously.
        prefs.edit().putLong(type, System.currentTimeMillis()).apply();
    }
}
