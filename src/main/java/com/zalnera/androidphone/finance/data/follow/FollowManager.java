/*
 * Keeps an in-memory copy of the signed-in user's follow list in one process-wide instance.
 * loadFollowList() runs on the thread pool: it asks the server first, falls back to the local
 * follow table when the request fails, stores the result under the instance lock, and reports it
 * on the main thread. getFollowList() returns a copy under the same lock, so readers never see the
 * list mid-swap.
 */
package com.zalnera.androidphone.finance.data.follow;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.database.DatabaseHelper;
import com.zalnera.android.data.follow.model.bean.Producer;
import com.zalnera.android.data.model.BaseLocalModel;
import com.zalnera.android.network.HttpUtils;
import com.zalnera.android.util.ThreadPool;
import com.zalnera.androidphone.finance.livelist.ProducerParser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * The anchors the current user follows, as the follow server lists them. The list is loaded into
 * memory by {@link #loadFollowList(LoadListener)} and kept for the screens.
 */
public class FollowManager {

    /**
     * Told when the follow list has been read.
     */
    public interface LoadListener {
        /**
         * Called on the main thread with the list just stored, which is never null.
         */
        void onFollowListLoaded(List<Producer> producers);
    }

    private static final String LIST_URL = "https://api.example/follow/v1/list";

    /**
     * Created lazily under the class lock. Only the first caller's context is used, and it is
     * converted to the application context.
     */
    private static FollowManager instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Empty until the first load finishes. It is always replaced as a whole and never changed in
     * place.
     */
    private List<Producer> followList = new ArrayList<Producer>();

    private FollowManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized FollowManager getInstance(Context context) {
        if (instance == null) {
            instance = new FollowManager(context);
        }
        return instance;
    }

    /**
     * Loads the current user's follows, newest first, from the follow server on a worker thread
     * (the ones stored on this device when the server cannot be reached) and tells the listener on
     * the UI thread.
     */
    public void loadFollowList(final LoadListener listener) {
        ThreadPool.add(new Runnable() {
            @Override
            public void run() {
                String username = AccountPreferences.getUsername(context);
                List<Producer> loaded = fetch(username);
                // Null from the server means failure, not an empty list. An empty server list is
                // kept and does not fall back to the table.
                final List<Producer> list = loaded != null ? loaded : query(username);
                // This is the same monitor as the synchronized getFollowList, so the swap and the
                // copy never interleave.
                synchronized (FollowManager.this) {
                    followList = list;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null listener still updates the stored list; only the callback is
                        // skipped.
                        if (listener != null) {
                            listener.onFollowListLoaded(list);
                        }
                    }
                });
            }
        });
    }

    /**
     * The server's list, {"err":0,"list":[{id,userName,name,icon,description,type}]}; null when
     * it gives none.
     */
    private List<Producer> fetch(String username) {
        try {
            String token = AccountPreferences.getLoginToken(context);
            // A null username or token is sent as an empty value, and both are URL-encoded.
            String param = "username=" + URLEncoder.encode(username == null ? "" : username, "UTF-8")
                    + "&token=" + URLEncoder.encode(token == null ? "" : token, "UTF-8");
            BaseLocalModel model = HttpUtils.httpGet(context, LIST_URL, param, 10000, false, null, false, null,
                    null, 1, false);
            if (model == null || TextUtils.isEmpty(model.getData())) {
                return null;
            }
            JSONObject json = new JSONObject(model.getData());
            JSONArray array = json.optJSONArray("list");
            // If err is anything other than 0, or is missing (read as -1), or the list is missing,
            // the call fails over to the local table.
            if (json.optInt("err", -1) != 0 || array == null) {
                return null;
            }
            List<Producer> list = new ArrayList<Producer>();
            for (int i = 0; i < array.length(); i++) {
                // A non-object entry makes getJSONObject throw, so the whole fetch returns null
                // rather than a partial list.
                list.add(ProducerParser.parse(array.getJSONObject(i)));
            }
            return list;
        } catch (Exception e) {
            return null;
        }
    }

    public synchronized List<Producer> getFollowList() {
        return new ArrayList<Producer>(followList);
    }

    private List<Producer> query(String username) {
        List<Producer> list = new ArrayList<Producer>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = DatabaseHelper.getInstance(context).getReadableDatabase();
            cursor = db.query("follow", new String[] { "producer_id", "user_name", "name", "icon", "description", "type" },
                    "username=?", new String[] { username == null ? "" : username }, null, null, "time DESC");
            while (cursor.moveToNext()) {
                Producer producer = new Producer();
                producer.id = cursor.getLong(0);
                producer.userName = cursor.getString(1);
                producer.name = cursor.getString(2);
                producer.icon = cursor.getString(3);
                producer.description = cursor.getString(4);
                producer.type = cursor.getInt(5);
                list.add(producer);
            }
        } catch (Exception ignored) {
            // No table yet means no follows.
        } finally {
            // The cursor is closed even when reading fails. Rows read before a failure stay in the
            // returned list.
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }
}
