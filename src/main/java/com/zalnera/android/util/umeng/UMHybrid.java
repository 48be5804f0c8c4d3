/*
 * Parses analytics calls that web pages encode in urls and forwards them to UmengManager. One
 * lazily created instance holds the application context that every forwarded call receives.
 */
package com.zalnera.android.util.umeng;

import android.content.Context;
import android.webkit.WebView;

import com.zalnera.android.util.LogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Analytics calls from web pages. A page loads "umeng:" followed by a JSON object such as
 * {"functionName":"onEvent","arguments":["share_click","weixin"]}; onEvent takes an event id and
 * an optional label, onEventWithParameters an event id and an object of string values. Other
 * urls are ignored.
 */
public class UMHybrid {

    private static final String SCHEME = "umeng:";

    private static UMHybrid instance;

    private final Context context;

    /**
     * Only the first caller's context is used. Later getInstance calls return the same instance
     * whatever context they pass.
     */
    private UMHybrid(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized UMHybrid getInstance(Context context) {
        if (instance == null) {
            instance = new UMHybrid(context);
        }
        return instance;
    }

    public void execute(String url, WebView view) {
        // Null urls and urls without the scheme are left alone.
        if (url == null || !url.startsWith(SCHEME)) {
            return;
        }
        try {
            // Everything after the scheme must be a JSON object. Malformed text throws and is
            // logged by the catch.
            JSONObject call = new JSONObject(url.substring(SCHEME.length()));
            String function = call.optString("functionName");
            JSONArray args = call.optJSONArray("arguments");
            // A call without arguments sends nothing, whichever function it names.
            if (args == null || args.length() == 0) {
                return;
            }
            // optString gives the text form of a non-string value and "" for a missing one, so the
            // event id is never null.
            String eventId = args.optString(0);
            // Any functionName other than the two handled here sends nothing.
            if ("onEvent".equals(function)) {
                // The label is the second argument. Any arguments after it are ignored.
                if (args.length() > 1) {
                    UmengManager.mobclickAgent(context, eventId, args.optString(1));
                } else {
                    UmengManager.mobclickAgent(context, eventId);
                }
            } else if ("onEventWithParameters".equals(function)) {
                // A missing or non-object second argument gives an empty map, so the event is
                // still sent, just without parameters. Each value is read with optString, so a
                // number arrives as its text.
                JSONObject params = args.optJSONObject(1);
                Map<String, String> values = new HashMap<String, String>();
                if (params != null) {
                    Iterator<String> keys = params.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        values.put(key, params.optString(key));
                    }
                }
                UmengManager.mobclickAgent(context, eventId, values);
            }
        } catch (Exception e) {
            LogUtils.error("umeng hybrid call error " + e, e);
        }
    }
}
