/*
 * Runs one network request per start command on a pool thread: "get" queries the level endpoint
 * and stores the parsed WayItem in LocalDataStore, and "post" sends the same parameters and
 * discards the answer. Both requests share the query built by params from the device type, the
 * device UUID and the stored username. The service stops itself after each command, whether it
 * succeeded or failed, and unknown actions only stop it.
 */
package com.zalnera.android.data.way;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.database.LocalDataStore;
import com.zalnera.android.data.database.UUIDDatabaseHelper;
import com.zalnera.android.data.model.BaseLocalModel;
import com.zalnera.android.network.HttpUtils;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.ThreadPool;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * "Where are you" service. Action "get" fetches the user's level for this device and stores it in
 * LocalDataStore; action "post" reports that the app was closed. Extras: "devicetype" (e.g.
 * "aphone"), "boot" (started with the app).
 * Answer of get: {"code":0,"msg":"ok","data":{"level":"2","usertype":"1","firstlogin":"..."}}.
 */
public class WAYService extends Service {

    static final String WAY_URL = "http://api.finance.vendor.example/way/";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // With no intent there is no action to run, so the command ends at once.
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        final String action = intent.getAction();
        final String deviceType = intent.getStringExtra("devicetype");
        final boolean boot = intent.getBooleanExtra("boot", false);
        final Context context = getApplicationContext();
        // onStartCommand runs on the main thread, so the HTTP work is handed to the pool; the
        // extras are copied into finals first because the runnable outlives this call.
        ThreadPool.add(new Runnable() {
            @Override
            public void run() {
                try {
                    if ("get".equals(action)) {
                        fetch(context, deviceType, boot);
                    } else if ("post".equals(action)) {
                        report(context, deviceType);
                    }
                } catch (Exception e) {
                    LogUtils.error("way service: " + e);
                } finally {
                    // stopSelf with this startId stops the service only if no newer command has
                    // arrived since, so a later command is not cut short.
                    stopSelf(startId);
                }
            }
        });
        return START_NOT_STICKY;
    }

    /**
     * Missing values get defaults before encoding; for example, a null deviceType and no logged-in
     * user give "devicetype=aphone&uuid=<encoded uuid>&username=".
     */
    private static String params(Context context, String deviceType) throws Exception {
        String username = AccountPreferences.getUsername(context);
        return "devicetype=" + URLEncoder.encode(deviceType == null ? "aphone" : deviceType, "UTF-8")
                + "&uuid=" + URLEncoder.encode(UUIDDatabaseHelper.getInstance(context).getUUID(), "UTF-8")
                + "&username=" + URLEncoder.encode(username == null ? "" : username, "UTF-8");
    }

    static void fetch(Context context, String deviceType, boolean boot) throws Exception {
        // Only the get request carries boot, sent as 1 or 0.
        String param = params(context, deviceType) + "&boot=" + (boot ? 1 : 0);
        BaseLocalModel model = HttpUtils.httpGet(context, WAY_URL + "get", param, 10000, false, null, false, null, null, 1, false);
        // The response body comes from the model's data; a null model or an empty body leaves the
        // stored item unchanged.
        String data = model == null ? null : model.getData();
        if (TextUtils.isEmpty(data)) {
            return;
        }
        JSONObject json = new JSONObject(data);
        JSONObject item = json.optJSONObject("data");
        // A missing code counts as -1, so only an explicit code 0 with a data object replaces the
        // stored item.
        if (json.optInt("code", -1) == 0 && item != null) {
            // The data object is serialized back to text because WayItem.parse takes a string.
            WayItem way = WayItem.parse(item.toString());
            if (way != null) {
                LocalDataStore.getInstance(context).putWayItem(way);
            }
        }
    }

    /**
     * The response is not read; the server only needs to receive the request.
     */
    static void report(Context context, String deviceType) throws Exception {
        HttpUtils.httpGet(context, WAY_URL + "post", params(context, deviceType), 10000, false, null, false, null, null, 1, false);
    }
}
