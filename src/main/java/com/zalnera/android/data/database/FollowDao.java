/*
 * Keeps one row per follower and followed producer in the follow table of the database shared
 * through DatabaseHelper, and onCreate must run when that database is created. After each add or
 * remove it calls DataChangeNotifier with the application context so listeners can reload.
 */
package com.zalnera.android.data.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zalnera.android.data.follow.model.bean.Producer;

/**
 * Producers (anchors) followed by each user on this device.
 */
public class FollowDao {

    private static final String TABLE = "follow";

    private final Context context;
    private final DatabaseHelper dbHelper;

    public FollowDao(Context context) {
        // The application context is kept because it outlives any activity and is passed to
        // DataChangeNotifier after every write.
        this.context = context.getApplicationContext();
        dbHelper = DatabaseHelper.getInstance(context);
    }

    public static void onCreate(SQLiteDatabase db) {
        DatabaseHelper.execSQL(db, "CREATE TABLE IF NOT EXISTS " + TABLE
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, username TEXT, producer_id INTEGER, user_name TEXT,"
                + " name TEXT, icon TEXT, description TEXT, type INTEGER, time INTEGER)");
    }

    /**
     * Stores the follow, replacing an earlier one of the same user and producer. Database errors
     * are thrown.
     */
    public void addFollow(String username, Producer producer) {
        if (producer == null) {
            return;
        }
        // A null username is stored and matched as an empty string, so all follows made without a
        // user share that key.
        String user = username == null ? "" : username;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The table has no unique constraint, so deleting first keeps at most one row per user and
        // producer id. For example, following producer 7 twice leaves one row with the newer time.
        db.delete(TABLE, "username=? AND producer_id=?", new String[]{user, String.valueOf(producer.id)});
        ContentValues values = new ContentValues();
        values.put("username", user);
        values.put("producer_id", producer.id);
        values.put("user_name", producer.userName);
        values.put("name", producer.name);
        values.put("icon", producer.icon);
        values.put("description", producer.description);
        values.put("type", producer.type);
        values.put("time", System.currentTimeMillis());
        db.insert(TABLE, null, values);
        DataChangeNotifier.onDataChanged(context);
    }

    /**
     * Maps a null username to the empty string just as addFollow does, so the delete matches the
     * row that addFollow wrote.
     */
    public void removeFollow(String username, Producer producer) {
        if (producer == null) {
            return;
        }
        dbHelper.getWritableDatabase().delete(TABLE, "username=? AND producer_id=?",
                new String[]{username == null ? "" : username, String.valueOf(producer.id)});
        DataChangeNotifier.onDataChanged(context);
    }
}
