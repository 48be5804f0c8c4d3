/*
 * Fetches the client's server-side switches through one process-wide instance: the query is built
 * from the release channel and the installed version name, both URL-encoded, and sent as one
 * blocking GET. The body must be JSON with code 0 before its "data" object is handed to
 * CloudControlConfig.parse. Every failure path (no answer, a non-zero or missing code, or an
 * encoding or JSON error caught below) ends in null, so the caller falls back to its defaults.
 */
package com.zalnera.android.data;

import android.content.Context;

import com.zalnera.android.data.model.BaseLocalModel;
import com.zalnera.android.data.model.CloudControlConfig;
import com.zalnera.android.network.HttpUtils;
import com.zalnera.android.util.LogUtils;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Fetches the server-side switches of the client: GET cloudctrl?platform=&channel=&ver=, answer
 * {"code":0,"msg":"ok","data":{"way":12,"softShow":false,"pushGetui":true,"pushDefault":1,
 * "blackChannels":"","mode":"","update360":false,"sdmobileShow":0}}.
 */
public class CloudTipsManager {

    static final String CLOUD_URL = "http://api.finance.vendor.example/cloudctrl";

    /**
     * Holds the only instance; it is set once, under the class lock, in getInstance.
     */
    private static CloudTipsManager instance;

    private final Context context;

    private CloudTipsManager(Context context) {
        this.context = context;
    }

    public static synchronized CloudTipsManager getInstance(Context context) {
        if (instance == null) {
            // The application context is kept rather than the one passed in, so this static
            // instance holds no Activity alive.
            instance = new CloudTipsManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Blocks. Returns null when the switches cannot be fetched; the caller then uses defaults.
     */
    public CloudControlConfig getCloudTips() {
        try {
            String param = "platform=aph&channel=" + URLEncoder.encode(DataService.getReleaseChannel(), "UTF-8")
                    + "&ver=" + URLEncoder.encode(DataService.getLocalVersionName(context), "UTF-8");
            BaseLocalModel model = HttpUtils.httpGet(context, CLOUD_URL, param, 10000, false, null, false, null, null, 1, false);
            String data = model == null ? null : model.getData();
            if (data == null) {
                return null;
            }
            JSONObject json = new JSONObject(data);
            if (json.optInt("code", -1) != 0) {
                return null;
            }
            return CloudControlConfig.parse(json.optJSONObject("data"));
        } catch (Exception e) {
            LogUtils.error("cloud control failed: " + e);
            return null;
        }
    }
}
