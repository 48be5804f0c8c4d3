/*
 * Checks an uploadPic request from JavaScript: the body must be non-empty JSON, and when a size
 * object is present its width and height must both be positive.
 */
package com.zalnera.androidphone.web.component;

import android.text.TextUtils;

import com.zalnera.androidphone.web.JsApiMethod;
import com.zalnera.androidphone.web.NativeContext;
import com.zalnera.androidphone.web.ResultCallback;

import org.json.JSONObject;

public class UploadPicComponent extends BaseWebComponent {
    private final int TYPE_AVATAR = 0;

    @Override
    public boolean handleUrl(final NativeContext context, String url, ResultCallback callback) {
        return true;
    }

    @Override
    public String getUrlPattern() {
        return URL_PATTERN;
    }

    @JsApiMethod(name = "uploadPic")
    public void uploadPic(String object, NativeContext context, final ResultCallback callback) {

        // Empty input is rejected with code 5, the same code used for a bad size below.
        if (TextUtils.isEmpty(object)) {
            callback.onError(5, "请求参数不合法");
            return;
        }
        try {
            JSONObject json = new JSONObject(object);
            JSONObject info = json.optJSONObject("info");
            String prod = info != null ? info.optString("prod") : "";
            int type = json.optInt("type", -1);
            JSONObject size = json.optJSONObject("size");
            // A missing size object passes the check. A size object missing width or height reads
            // it as 0 and is rejected, so {"size":{"width":100}} fails.
            if (size != null) {
                int width = size.optInt("width");
                int height = size.optInt("height");
                if (width <= 0 || height <= 0) {
                    callback.onError(5, "请求参数不合法");
                    return;
                }
            }
        } catch (Exception e) {
            // Malformed JSON lands here and is reported as code 100.
            callback.onError(100, "native exception");
        }
    }

    private static final String URL_PATTERN = "";
}
