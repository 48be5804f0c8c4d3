/*
 * Downloads a small JSON config and caches two of its string fields in a private preference file,
 * which the getters read back. Until downloadConfig has succeeded once, the getters return "".
 * Each later successful fetch replaces both values together.
 */
package com.zalnera.android.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalnera.android.data.model.BaseLocalModel;
import com.zalnera.android.network.HttpUtils;

import org.json.JSONObject;

/**
 * Static config fetched at launch: {"web_player_domains":"a.example,b.example",
 * "web_player_js":"..."}, kept in preferences until the next fetch.
 */
public class StaticConfigUtil {

    static final String STATIC_CONFIG_URL = "https://config.example/v1/static_config";

    private static final String PREF_NAME = "static_config";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /** Fetches on the calling thread (not the main one); a failure keeps the saved values. */
    public static void downloadConfig(Context context) {
        try {
            BaseLocalModel model = HttpUtils.httpGet(context, STATIC_CONFIG_URL, "platform=aph", 10000, false, null, false, null, null, 1, false);
            // A missing model or a null body returns early and leaves the previous values in
            // place.
            String data = model == null ? null : model.getData();
            if (data == null) {
                return;
            }
            JSONObject json = new JSONObject(data);
            // Both fields are written in one apply. A key missing from the response is stored as
            // "", which replaces the old value rather than keeping it. Malformed JSON throws into
            // the catch, and then nothing is written.
            prefs(context).edit()
                    .putString("web_player_domains", json.optString("web_player_domains", ""))
                    .putString("web_player_js", json.optString("web_player_js", ""))
                    .apply();
        } catch (Exception e) {
            LogUtils.error("static config error " + e, e);
        }
    }

    /** Comma-separated hosts whose pages get the web player script. */
    public static String getWebPlayerDomains(Context context) {
        return prefs(context).getString("web_player_domains", "");
    }

    /**
     * Returns the script text saved by the last successful fetch, or "" before any fetch.
     */
    public static String getWebPlayerJS(Context context) {
        return prefs(context).getString("web_player_js", "");
    }
}
