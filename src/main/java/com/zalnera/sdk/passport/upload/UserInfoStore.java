/*
 * Keeps one process-wide wrapper around a private SharedPreferences file that stores SDK user
 * strings. The instance is created lazily from the application context, and one editor is reused
 * for every write.
 */
package com.zalnera.sdk.passport.upload;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class UserInfoStore {
    private static final String SP_SDK_USER_FILE = "__com.zalnera.sdk.passport.USER_INFO";
    /**
     * Only the first Context passed to getInstance is used, and later calls return the same
     * instance whatever Context they pass.
     */
    private static UserInfoStore instance = null;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    @SuppressLint("CommitPrefEdits")
    private UserInfoStore(Context context) {
        preferences = context.getSharedPreferences(
                SP_SDK_USER_FILE,
                Context.MODE_PRIVATE);
        // The editor is created once and shared, so each putString commits through this same
        // editor.
        editor = preferences.edit();
    }

    public static UserInfoStore getInstance(Context context) {
        if (instance == null) {
            synchronized (UserInfoStore.class) {
                if (instance == null) {
                    // Using the application context keeps the singleton from holding a reference
                    // to a short-lived Activity.
                    instance = new UserInfoStore(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public String getString(String key) {
        // A missing key returns the empty string rather than null.
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        editor.putString(key, value);
        // commit writes synchronously on the calling thread, and its boolean success result is
        // ignored.
        editor.commit();
    }
}
