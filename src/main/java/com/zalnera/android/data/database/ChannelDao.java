/*
 * Stores the install channel in its own table, so a value written once can be read back across app
 * updates. getChannel reads the oldest row and, on first use, writes the default it was given.
 * DatabaseHelper calls onCreate to make the table.
 */
package com.zalnera.android.data.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.zalnera.android.util.LogUtils;

/**
 * Keeps the release channel the app was first installed with, so it survives updates.
 */
public class ChannelDao {

    private static final String TABLE = "release_channel";

    private static ChannelDao instance;

    private final DatabaseHelper dbHelper;

    private ChannelDao(Context context) {
        dbHelper = DatabaseHelper.getInstance(context);
    }

    public static synchronized ChannelDao getInstance(Context context) {
        if (instance == null) {
            // The application context is kept so that this singleton does not keep an Activity
            // alive.
            instance = new ChannelDao(context.getApplicationContext());
        }
        return instance;
    }

    public static void onCreate(SQLiteDatabase db) {
        DatabaseHelper.execSQL(db, "CREATE TABLE IF NOT EXISTS " + TABLE
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, channel TEXT)");
    }

    /**
     * The stored channel; on first use defaultChannel is stored and returned.
     */
    public synchronized String getChannel(String defaultChannel) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // Only the oldest row is read ("_id ASC", limit 1), so later rows never change the
            // answer while that row's channel is non-empty.
            cursor = db.query(TABLE, new String[]{"channel"}, null, null, null, null, "_id ASC", "1");
            if (cursor.moveToFirst()) {
                String channel = cursor.getString(0);
                if (!TextUtils.isEmpty(channel)) {
                    return channel;
                }
            }
            // Reached when the table is empty or its first channel is empty; the default is then
            // stored and returned.
            ContentValues values = new ContentValues();
            values.put("channel", defaultChannel);
            db.insert(TABLE, null, values);
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // On a database failure the default is returned without being stored, so the next call
        // reads the table again.
        return defaultChannel;
    }
}
