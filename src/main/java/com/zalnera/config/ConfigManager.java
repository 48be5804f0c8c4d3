/*
 * A process-wide singleton performs a blocking HTTP GET, checks that the body parses as a JSON
 * object, and only then overwrites the saved copy. The listener then hears the new text, or null.
 */
package com.zalnera.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalnera.android.data.model.BaseLocalModel;
import com.zalnera.android.network.HttpUtils;
import com.zalnera.android.util.LogUtils;

import org.json.JSONObject;

/**
 * Fetches the server-side global config (a JSON object) and keeps the last good copy in
 * preferences, where ConfigUtil reads it.
 */
public class ConfigManager {

    static final String CONFIG_URL = "https://config.example/v1/global_config";

    public static final String PREF_NAME = "global_config";

    public static final String KEY_CONFIG = "config";

    private static ConfigManager instance;

    private final Context context;

    private ConfigManager(Context context) {
        // Keeping the application context means the singleton never holds an activity, and only
        // the first caller's context is ever used.
        this.context = context.getApplicationContext();
    }

    public static synchronized ConfigManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigManager(context);
        }
        return instance;
    }

    /** Fetches on the calling thread (not the main one); the listener may be null. */
    public void load(ConfigListener listener) {
        String config = null;
        try {
            BaseLocalModel model = HttpUtils.httpGet(context, CONFIG_URL, "platform=aph", 10000, false, null, false, null, null, 1, false);
            String data = model == null ? null : model.getData();
            if (data != null) {
                // Parsed only as a check: text that is not a JSON object throws here, skips the
                // save below and leaves config null.
                new JSONObject(data);
                SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
                // apply writes to disk in the background, but the in-memory preferences already
                // hold the new text for later reads.
                prefs.edit().putString(KEY_CONFIG, data).apply();
                config = data;
            }
        } catch (Exception e) {
            LogUtils.error("global config load error " + e, e);
        }
        if (listener != null) {
            listener.onConfigLoaded(config);
        }
    }
}
