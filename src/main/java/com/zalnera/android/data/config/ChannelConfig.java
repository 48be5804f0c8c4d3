/*
 * Stores in shared preferences the channel of the current run, and on the first call with a
 * channel also the install channel.
 */
package com.zalnera.android.data.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Remembers the release channel of this run and the one the app was first installed with.
 */
public class ChannelConfig {

    private static final String PREF_NAME = "channel_config";

    private ChannelConfig() {
    }

    public static void init(Context context, String channel) {
        if (TextUtils.isEmpty(channel)) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // install_channel is written only once and never replaced afterwards. current_channel is
        // overwritten on every call, and an empty channel changes neither key.
        if (!prefs.contains("install_channel")) {
            editor.putString("install_channel", channel);
        }
        editor.putString("current_channel", channel);
        editor.commit();
    }
}
