/*
 * Records search keywords with the time they were added. Each add first removes an equal keyword,
 * then inserts it with the current time, then prunes everything except the MAX_COUNT newest rows.
 * addKeyword is synchronized so that two callers cannot interleave these three steps on the shared
 * instance.
 */
package com.zalnera.android.data.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.zalnera.android.util.LogUtils;

/**
 * Search keywords, newest first, at most MAX_COUNT of them.
 */
public class SearchHistoryDatabase {

    private static final String TABLE = "search_history";
    private static final int MAX_COUNT = 20;

    private static SearchHistoryDatabase instance;

    private final DatabaseHelper dbHelper;

    private SearchHistoryDatabase(Context context) {
        dbHelper = DatabaseHelper.getInstance(context);
    }

    public static synchronized SearchHistoryDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new SearchHistoryDatabase(context.getApplicationContext());
        }
        return instance;
    }

    public static void onCreate(SQLiteDatabase db) {
        DatabaseHelper.execSQL(db, "CREATE TABLE IF NOT EXISTS " + TABLE
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, keyword TEXT, time INTEGER)");
    }

    /**
     * Adds the keyword as the newest entry; an equal older entry is replaced.
     */
    public synchronized void addKeyword(String keyword) {
        // Null, empty and whitespace-only keywords are ignored; the rest are stored trimmed.
        if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(keyword.trim())) {
            return;
        }
        keyword = keyword.trim();
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // The match is exact on the trimmed text, so " news " and "news" count as the same
            // entry.
            db.delete(TABLE, "keyword=?", new String[]{keyword});
            ContentValues values = new ContentValues();
            values.put("keyword", keyword);
            values.put("time", System.currentTimeMillis());
            db.insert(TABLE, null, values);
            // Keeps the 20 newest rows by time, with ties broken by the higher _id. With 21 rows
            // after an insert, only the oldest is deleted.
            db.delete(TABLE, "_id NOT IN (SELECT _id FROM " + TABLE + " ORDER BY time DESC, _id DESC LIMIT ?)",
                    new String[]{String.valueOf(MAX_COUNT)});
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
        }
    }
}
