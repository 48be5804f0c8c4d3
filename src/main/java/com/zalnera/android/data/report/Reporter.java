/*
 * Sends statistics reports as a GET query to a fixed report URL. Callers build a map with
 * baseParams, which fills in the action and the device, channel and version fields. They add
 * optional values through putIfSet and pass the map to send, which encodes it with toQuery and
 * runs the request on a pool thread. PlayReporter reuses these steps with its own action name.
 */
package com.zalnera.android.data.report;

import android.content.Context;

import com.zalnera.android.data.DataService;
import com.zalnera.android.data.database.UUIDDatabaseHelper;
import com.zalnera.android.data.model.BaseLocalModel;
import com.zalnera.android.network.HttpUtils;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.ThreadPool;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends user action reports (shares, ...) to the statistics server as GET parameters.
 */
public class Reporter {

    static final String REPORT_URL = "http://stat.example/report";

    protected final Context context;

    public Reporter(Context context) {
        // The application context is kept because send uses it on a pool thread after the caller
        // may be gone; holding an activity here would keep that activity alive.
        this.context = context.getApplicationContext();
    }

    /**
     * Parameters of a share: id is the video id (may be null), src the share channel number.
     */
    public HashMap<String, String> buildShareParams(String id, String src, String shareText, String description) {
        // Same shape as the other reports: action "share", with id, src, text and desc added only
        // when they are not null.
        HashMap<String, String> params = baseParams("share");
        putIfSet(params, "id", id);
        putIfSet(params, "src", src);
        putIfSet(params, "text", shareText);
        putIfSet(params, "desc", description);
        return params;
    }

    /**
     * Sends the parameters on a pool thread; failures are only logged.
     */
    public void send(final Map<String, String> params) {
        if (params == null) {
            return;
        }
        // The query string is built on the caller's thread before the task is queued, so changes
        // to the map after send returns do not reach the request.
        final String query = toQuery(params);
        ThreadPool.add(new Runnable() {
            @Override
            public void run() {
                try {
                    BaseLocalModel model = HttpUtils.httpGet(context, REPORT_URL, query, 10000, false, null, false, null, null, 1, false);
                    // A null model or missing data means no answer arrived; this is logged and the
                    // report is dropped, not retried.
                    if (model == null || model.getData() == null) {
                        LogUtils.error("report not sent");
                    }
                } catch (Exception e) {
                    LogUtils.error("report failed: " + e);
                }
            }
        });
    }

    protected HashMap<String, String> baseParams(String action) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("action", action);
        // These keys come first, so a later putIfSet with the same key replaces them; for example,
        // a value put under "channel" would replace the release channel.
        params.put("uuid", UUIDDatabaseHelper.getInstance(context).getUUID());
        params.put("channel", DataService.getReleaseChannel());
        params.put("ver", DataService.getLocalVersionName(context));
        params.put("plt", "aph");
        return params;
    }

    protected static void putIfSet(Map<String, String> params, String key, String value) {
        if (value != null) {
            params.put(key, value);
        }
    }

    /**
     * Joins the entries as key=value pairs separated by '&', URL-encoding each side as UTF-8. For
     * example, {action=share, text="a b"} gives "action=share&text=a+b", with entry order
     * following the HashMap. A null value becomes an empty value, giving "key=".
     */
    static String toQuery(Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            try {
                builder.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            } catch (Exception ex) {
                // If encoding fails, the key is kept with an empty value, so one entry does not
                // drop the others.
                builder.append(e.getKey()).append('=');
            }
        }
        return builder.toString();
    }
}
