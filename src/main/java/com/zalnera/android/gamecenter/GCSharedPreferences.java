/*
 * Reads the game center's red-dot flag from a private SharedPreferences file named "game_center";
 * no method in this class writes it.
 */
package com.zalnera.android.gamecenter;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Game center flags.
 */
public class GCSharedPreferences {

    private static final String PREF_NAME = "game_center";
    private static final String KEY_RED_DOT = "game_red_dot";

    private GCSharedPreferences() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /** Whether the game entry shows the "new" dot; false until set. */
    public static Boolean getGameRedDotShouldShow(Context context) {
        // The primitive result is boxed into a Boolean, so it is never null.
        return prefs(context).getBoolean(KEY_RED_DOT, false);
    }
}
