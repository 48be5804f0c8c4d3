/*
 * Holds one entry of the update API's answer and builds it from JSON. parse reads each field with
 * a default for a missing key, then returns null when the entry has no download address, so
 * callers only ever get entries they can download.
 */
package com.zalnera.androidphone.update;

import org.json.JSONObject;

/**
 * One entry of the update API's answer, e.g.
 * {"versionCode":120,"versionName":"1.2.0","url":"http://...apk","tips":"...","mode":1,"bundle":""}.
 */
public class UpdateInfo {

    /** Offer the update with a tips strip on the home page. */
    public static final int MODE_TIPS = 1;
    /** The update must be installed; the dialog cannot be dismissed. */
    public static final int MODE_FORCE = 2;
    /** Offer the update in a dialog. */
    public static final int MODE_DIALOG = 3;

    public int versionCode;
    public String versionName;
    /** Download address of the APK. */
    public String url;
    /** Text shown to the user about the new version. */
    public String tips;
    public int mode;
    /** App bundle the entry is meant for; empty for every bundle. */
    public String bundle;

    /**
     * Null for a null object or an entry without a download address.
     */
    static UpdateInfo parse(JSONObject o) {
        // A null object gives null rather than an entry filled with defaults.
        if (o == null) {
            return null;
        }
        UpdateInfo info = new UpdateInfo();
        info.versionCode = o.optInt("versionCode", 0);
        info.versionName = o.optString("versionName", "");
        info.url = o.optString("url", "");
        info.tips = o.optString("tips", "");
        // A missing mode falls back to MODE_TIPS. Any other number is kept as it is and not
        // checked against the three constants.
        info.mode = o.optInt("mode", MODE_TIPS);
        info.bundle = o.optString("bundle", "");
        // The check comes after every field is read. For example, {"versionCode":120} gets url ""
        // and gives null, even though its version is set.
        if (info.url.length() == 0) {
            return null;
        }
        return info;
    }
}
