/*
 * Reuses StarBase.read for the shared keys and adds the verified flag. StarInfoRequest returns the
 * result typed as StarBase.
 */
package com.zalnera.android.data.finance.model.anchor;

import com.zalnera.android.data.fans.model.star.StarBase;

import org.json.JSONObject;

/**
 * Full anchor info; verified is 1 for a verified anchor.
 */
public class StarInfo extends StarBase {
    public int verified;

    /**
     * Returns null for a null object.
     */
    public static StarInfo parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        StarInfo info = new StarInfo();
        info.read(json);
        // A missing key gives 0, the same as an anchor that is not verified.
        info.verified = json.optInt("verified");
        return info;
    }
}
