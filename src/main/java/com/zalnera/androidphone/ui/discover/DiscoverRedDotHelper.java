/*
 * Three public checks each read one boolean flag, by module key, from a shared private preferences
 * file; nothing in this class writes those flags.
 */
package com.zalnera.androidphone.ui.discover;

import android.content.Context;

/**
 * Whether a discover module (events, music, the 818 sale) is marked with a red dot. The flags are
 * kept in the "discover_red_dot" preferences; an unset flag shows no dot.
 */
public class DiscoverRedDotHelper {

    private static final String PREFS = "discover_red_dot";

    public static boolean showEventDot(Context context) {
        return isSet(context, "huodong");
    }

    public static boolean showMusicDot(Context context) {
        return isSet(context, "music");
    }

    public static boolean showSn818Dot(Context context) {
        return isSet(context, "sn818");
    }

    /**
     * Returns false for a null context or a missing key, so the default is always no dot.
     */
    private static boolean isSet(Context context, String module) {
        return context != null
                && context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(module, false);
    }
}
