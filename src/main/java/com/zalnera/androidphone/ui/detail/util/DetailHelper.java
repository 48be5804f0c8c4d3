/*
 * Writes or removes a single string key in a private preferences file; resetState is the only
 * entry point, and nothing in this class reads the value back.
 */
package com.zalnera.androidphone.ui.detail.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Remembers which live program a detail page should reopen on (the "pending" program id).
 */
public class DetailHelper {

    private static final String PREFS = "detail_state";
    private static final String KEY_PENDING = "pending_program";

    /** Stores programId as the pending program; an empty id clears it. */
    public static void resetState(Context context, String programId) {
        // A null context makes the call a no-op, which leaves any earlier pending id in place.
        if (context == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        if (TextUtils.isEmpty(programId)) {
            editor.remove(KEY_PENDING);
        } else {
            editor.putString(KEY_PENDING, programId);
        }
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so the caller's thread is not blocked.
        editor.apply();
    }
}
