/*
 * Stores or clears one string in the private "sign_up" preference file.
 */
package com.zalnera.android.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Date ("yyyy-MM-dd") of the signed-in user's last daily sign-in; null clears it.
 */
public class SingUtil {

    private static final String PREF_NAME = "sign_up";

    public static void saveSignUp(Context context, String date) {
        SharedPreferences.Editor editor = context.getApplicationContext()
                .getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
        // A null date removes the key instead of storing null, so a later read falls back to its
        // default. apply writes asynchronously.
        if (date == null) {
            editor.remove("sign_up_date");
        } else {
            editor.putString("sign_up_date", date);
        }
        editor.apply();
    }
}
