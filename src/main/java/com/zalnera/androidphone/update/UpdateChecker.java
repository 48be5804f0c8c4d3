/*
 * AsyncTask that queries the update API on a background thread and delivers the parsed entries to
 * an UpdateCallback on the UI thread. doInBackground builds a query from the app's version code
 * and name, the release channel and the source. It then reads the JSON answer and turns each
 * element of data into an UpdateInfo. Every failure path ends by returning the list gathered so
 * far.
 */
package com.zalnera.androidphone.update;

import android.content.Context;
import android.os.AsyncTask;

import com.zalnera.android.data.DataService;
import com.zalnera.android.data.model.BaseLocalModel;
import com.zalnera.android.network.HttpUtils;
import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.utils.AppHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Asks the update API for newer versions. Answer: {"code":0,"data":[UpdateInfo, ...]}. Anything
 * else (no network, no answer, bad JSON) is reported as an empty list, i.e. "no update".
 */
public class UpdateChecker extends AsyncTask<Context, Void, ArrayList<UpdateInfo>> {

    static final String UPDATE_URL = "https://api.finance.vendor.example/update/check";

    /** Where the check was started: 1 home page, 2 about screen. */
    private final int source;
    private final UpdateCallback callback;

    public UpdateChecker(int source, UpdateCallback callback) {
        this.source = source;
        this.callback = callback;
    }

    @Override
    protected ArrayList<UpdateInfo> doInBackground(Context... params) {
        ArrayList<UpdateInfo> list = new ArrayList<UpdateInfo>();
        if (params == null || params.length == 0 || params[0] == null) {
            return list;
        }
        // Only the application context is used off the main thread, so the task does not hold on
        // to the caller's screen.
        Context context = params[0].getApplicationContext();
        try {
            String channel = DataService.getReleaseChannel();
            // The version name and channel are URL-encoded; a null channel is sent as an empty
            // value.
            String param = "platform=aph"
                    + "&versioncode=" + AppHelper.getVersionCode(context)
                    + "&version=" + URLEncoder.encode(AppHelper.getVersionName(context), "UTF-8")
                    + "&channel=" + URLEncoder.encode(channel == null ? "" : channel, "UTF-8")
                    + "&source=" + source;
            BaseLocalModel model = HttpUtils.httpGet(context, UPDATE_URL, param, 10000, false, null, false, null, null, 1, false);
            String data = model == null ? null : model.getData();
            if (data == null || data.length() == 0) {
                return list;
            }
            JSONObject json = new JSONObject(data);
            // A missing code reads as -1 and counts as failure, so only an explicit 0 yields
            // entries.
            if (json.optInt("code", -1) != 0) {
                return list;
            }
            JSONArray array = json.optJSONArray("data");
            for (int i = 0; array != null && i < array.length(); i++) {
                // Entries for which UpdateInfo.parse returns null are skipped instead of ending
                // the loop.
                UpdateInfo info = UpdateInfo.parse(array.optJSONObject(i));
                if (info != null) {
                    list.add(info);
                }
            }
        } catch (Exception e) {
            // Any exception, including a parse error midway through the array, keeps the entries
            // already added before it.
            LogUtils.error("update check failed: " + e);
        }
        return list;
    }

    @Override
    protected void onPostExecute(ArrayList<UpdateInfo> list) {
        if (callback != null) {
            callback.onUpdateInfo(list);
        }
    }
}
