/*
 * Sends one GET with the video id and a platform tag through HttpUtils.httpGet. When the JSON body
 * has code 0, it hands the "data" object to StarInfo.parse. The result is returned typed as
 * StarBase, and any failure along the way yields null instead of an exception.
 */
package com.zalnera.android.data.fans;

import android.content.Context;
import android.text.TextUtils;

import com.zalnera.android.data.fans.model.star.StarBase;
import com.zalnera.android.data.finance.model.anchor.StarInfo;
import com.zalnera.android.data.model.BaseLocalModel;
import com.zalnera.android.network.HttpUtils;

import org.json.JSONObject;

import java.net.URLEncoder;

/**
 * Fetches the anchor that uploaded a video. Blocking: run it off the main thread. The answer is
 * {"code": 0, "data": {anchor}}.
 */
public class StarInfoRequest {
    static final String URL = "http://api.example/anchor/v1/info";

    private final Context context;
    private final String vid;

    public StarInfoRequest(Context context, String vid) {
        this.context = context;
        this.vid = vid;
    }

    /**
     * Returns the anchor, or null when there is none or the request failed.
     */
    public StarBase execute() {
        // A null or empty vid returns null without sending a request.
        if (TextUtils.isEmpty(vid)) {
            return null;
        }
        try {
            String param = "vid=" + URLEncoder.encode(vid, "UTF-8") + "&platform=aph";
            BaseLocalModel model = HttpUtils.httpGet(context, URL, param, 10000, false, null, false, null, null, 1, false);
            if (model == null || model.getData() == null) {
                return null;
            }
            JSONObject json = new JSONObject(model.getData());
            // A missing code becomes -1, so such an answer is treated as a failure.
            if (json.optInt("code", -1) != 0) {
                return null;
            }
            // When "data" is absent or not an object, optJSONObject gives null and StarInfo.parse
            // returns null.
            return StarInfo.parse(json.optJSONObject("data"));
        } catch (Exception e) {
            return null;
        }
    }
}
