/*
 * Runs one favorite sync per start on a pool thread. First the local pending adds and deletes of
 * the logged-in user are sent one by one; then the server's list replaces the synced local rows.
 * The finish broadcast and stopSelf run in a finally block, so they follow every run, including
 * runs skipped because nobody is logged in and runs that fail. All requests share one helper that
 * treats any answer whose code is not 0 as failure.
 */
package com.zalnera.android.data.sync;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.database.FavoritesDatabase;
import com.zalnera.android.data.model.BaseLocalModel;
import com.zalnera.android.data.model.FavoriteItem;
import com.zalnera.android.network.HttpUtils;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.ThreadPool;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sends the pending favorite changes of the logged-in user to the server, then takes the server's
 * list in place of the synced local copy, broadcasts com.zalnera.android.ACTION_SYNC_FINISH and stops.
 * Requests: GET favorite/add?username&token&data=<favorite JSON>,
 * favorite/delete?username&token&id (answer {"code":0,"msg":"ok"}) and
 * favorite/list?username&token (answer {"code":0,"msg":"ok","data":[favorite JSON, ...]}).
 */
public class SyncAdapterService extends Service {

    static final String FAVORITE_URL = "https://api.finance.vendor.example/favorite/";

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so no binder is returned.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final Context context = getApplicationContext();
        // The work runs off the main thread because every HTTP call here blocks.
        ThreadPool.add(new Runnable() {
            @Override
            public void run() {
                try {
                    syncAll(context);
                } catch (Exception e) {
                    LogUtils.error("favorite sync failed: " + e);
                } finally {
                    sendBroadcast(new Intent("com.zalnera.android.ACTION_SYNC_FINISH"));
                    // stopSelf with this start's id stops the service only if no later start
                    // arrived meanwhile; a start that came during this run keeps it alive for its
                    // own run.
                    stopSelf(startId);
                }
            }
        });
        // Not sticky: if the process is killed mid-sync, the system does not restart the service,
        // and unsent rows stay pending for the next request.
        return START_NOT_STICKY;
    }

    static void syncAll(Context context) throws Exception {
        // Without a login nothing is sent or fetched, but the finally block in onStartCommand
        // still broadcasts the finish.
        if (!AccountPreferences.getLogin(context)) {
            return;
        }
        String username = AccountPreferences.getUsername(context);
        String auth = "username=" + URLEncoder.encode(username, "UTF-8")
                + "&token=" + URLEncoder.encode(AccountPreferences.getLoginToken(context), "UTF-8");
        FavoritesDatabase db = FavoritesDatabase.getInstance(context);
        ArrayList<FavoriteItem> pending = db.getPending();
        for (FavoriteItem item : pending) {
            // Rows owned by another username are skipped; rows with no username are sent as the
            // current user's.
            if (item.username != null && !item.username.equals(username)) {
                continue;
            }
            // The state is read again for each row. Only PENDING_DELETE leads to a delete request;
            // every other state is sent as an add.
            int state = db.getSyncState(item.id);
            boolean ok;
            if (state == FavoritesDatabase.PENDING_DELETE) {
                ok = send(context, FAVORITE_URL + "delete", auth + "&id=" + URLEncoder.encode(item.id == null ? "" : item.id, "UTF-8"));
                if (ok) {
                    // The local row is removed only after the server confirms, so a failed delete
                    // stays pending.
                    db.delete(item.id);
                }
            } else {
                ok = send(context, FAVORITE_URL + "add", auth + "&data=" + URLEncoder.encode(FavoritesDatabase.toJson(item), "UTF-8"));
                if (ok) {
                    db.setSyncState(item.id, FavoritesDatabase.SYNCED);
                }
            }
            // Stops at the first failure, leaving that row and the rest pending. The list download
            // is also skipped, so the local copy is not replaced while changes are unsent.
            if (!ok) {
                // the server is not reachable; the rest waits for the next sync
                return;
            }
        }
        // Runs only after every pending row of this user was sent; a failed or non-zero answer
        // leaves the local favorites as they are.
        JSONObject answer = get(context, FAVORITE_URL + "list", auth);
        JSONArray list = answer == null ? null : answer.optJSONArray("data");
        if (list != null) {
            ArrayList<FavoriteItem> items = new ArrayList<FavoriteItem>();
            for (int i = 0; i < list.length(); i++) {
                FavoriteItem item = FavoritesDatabase.fromJson(list.getJSONObject(i).toString());
                // Server items are stamped with the current username so they belong to the same
                // user passed to replaceSynced.
                item.username = username;
                items.add(item);
            }
            db.replaceSynced(username, items);
        }
    }

    private static boolean send(Context context, String url, String param) {
        return get(context, url, param) != null;
    }

    /** The server's answer when its code is 0, else null. */
    private static JSONObject get(Context context, String url, String param) {
        try {
            BaseLocalModel model = HttpUtils.httpGet(context, url, param, 10000, false, null, false, null, null, 1, false);
            String data = model == null ? null : model.getData();
            JSONObject answer = data == null ? null : new JSONObject(data);
            return answer != null && answer.optInt("code", -1) == 0 ? answer : null;
        } catch (Exception e) {
            LogUtils.error(e.toString());
            return null;
        }
    }
}
