package com.zalnera.androidphone.finance.data.follow;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.database.DatabaseHelper;
import com.zalnera.android.data.follow.model.bean.Producer;

import java.util.ArrayList;
import java.util.List;

/**
 * The anchors the current user follows on this device, as stored by FollowDao. The list is
 * loaded into memory by {@link #loadFollowList(LoadListener)} and kept for the screens.
 */
public class FollowManager {

    /**
     * Told when the follow list has been read.
     */
    public interface LoadListener {
        void onFollowListLoaded(List<Producer> producers);
    }

    private static FollowManager instance;

    private final Context context;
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
     * Reads the current user's follows, newest first, and tells the listener at once; the table
     * is small, so this runs on the calling thread.
     */
    public void loadFollowList(LoadListener listener) {
        List<Producer> list = query(AccountPreferences.getUsername(context));
        synchronized (this) {
            followList = list;
        }
        if (listener != null) {
            listener.onFollowListLoaded(list);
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
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }
}
