/*
 * Reports device and app details to the page as one JSON object. Its empty URL pattern keeps it
 * out of the JsBridge URL table, so JsBridge never routes URLs to it.
 */
package com.zalnera.sdk.passport.web.component;

import android.content.Context;

import com.zalnera.sdk.passport.PassportSDK;
import com.zalnera.sdk.passport.upload.AppInfo;
import com.zalnera.sdk.passport.upload.DeviceUtils;
import com.zalnera.sdk.passport.upload.Logger;
import com.zalnera.sdk.passport.web.JsApiMethod;
import com.zalnera.sdk.passport.web.JsCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalInfoComponent extends BaseComponent {
    @Override
    public String getUrlPattern() {
        return "";
    }

    @Override
    public boolean handleUrl(Context context, String url, JsCallback callback) {
        return true;
    }

    @JsApiMethod(name = "getDeviceInfo")
    public void getMobileDeviceInfo(String data, Context context, JsCallback callback) {
        JSONObject deviceInfo = new JSONObject();
        try {
            // uuid and udid both hold the value from DeviceUtils.getDeviceId2, read twice.
            deviceInfo.put("uuid", DeviceUtils.getDeviceId2(context));
            deviceInfo.put("udid", DeviceUtils.getDeviceId2(context));
            deviceInfo.put("osver", android.os.Build.VERSION.RELEASE);
            deviceInfo.put("dm", android.os.Build.MODEL);
            deviceInfo.put("o", PassportSDK.getInstance(context).getAppChannel());
            deviceInfo.put("appver", AppInfo.getVersionName(context));
            // appid carries the numeric version code as a string, so 42 becomes "42".
            deviceInfo.put("appid", String.valueOf(AppInfo.getVersionCode(context)));
            deviceInfo.put("appplt", PassportSDK.getInstance(context).getAppPlt());
            callback.onSuccess(deviceInfo.toString());
        } catch (JSONException e) {
            Logger.errorLog("get device info fails, msg: " + e.getMessage());
            callback.onError(100, e.getMessage());
        }
    }
}
