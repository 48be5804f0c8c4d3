/*
 * Holds the three level fields from the WAY answer and converts them to and from JSON text, which
 * is the form stored by LocalDataStore. parse and toJson use the same keys, so an item survives a
 * round trip, with null fields coming back as empty strings.
 */
package com.zalnera.android.data.way;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * The user's level on this device as answered by the WAY service, e.g.
 * {"level":"2","usertype":"1","firstlogin":"2015-03-01"}.
 */
public class WayItem {

    public String level;
    public String userType;
    public String firstLogin;

    /** Parses the JSON form; null for empty or invalid text. */
    public static WayItem parse(String json) {
        // Empty or null text yields null rather than an item with empty fields.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject o = new JSONObject(json);
            WayItem item = new WayItem();
            // optString gives "" for a missing key, so a parsed item never holds null fields.
            item.level = o.optString("level");
            item.userType = o.optString("usertype");
            item.firstLogin = o.optString("firstlogin");
            return item;
        } catch (Exception e) {
            // Text that is not a JSON object gives null, which callers check before storing.
            return null;
        }
    }

    public String toJson() {
        JSONObject o = new JSONObject();
        try {
            // Nulls are written as "" so the output always has all three keys and parses back to
            // the same values.
            o.put("level", level == null ? "" : level);
            o.put("usertype", userType == null ? "" : userType);
            o.put("firstlogin", firstLogin == null ? "" : firstLogin);
        } catch (Exception ignored) {
        }
        return o.toString();
    }
}
