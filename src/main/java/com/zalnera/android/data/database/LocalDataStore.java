/*
 * Keeps small text values under fixed keys in a two-column table with the key as primary key. A
 * WayItem is stored under "way" as its JSON text and read back through WayItem.parse. The class is
 * a lazily created singleton over DatabaseHelper. Reads return null and writes do nothing when the
 * database fails; both log the error.
 */
package com.zalnera.android.data.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalnera.android.data.way.WayItem;
import com.zalnera.android.util.LogUtils;

/**
 * Small values fetched from the server and kept across runs, stored as key/value rows.
 */
public class LocalDataStore {

    private static final String TABLE = "local_data";
    private static final String KEY_WAY = "way";

    private static LocalDataStore instance;

    private final DatabaseHelper dbHelper;

    private LocalDataStore(Context context) {
        dbHelper = DatabaseHelper.getInstance(context);
    }

    public static synchronized LocalDataStore getInstance(Context context) {
        if (instance == null) {
            instance = new LocalDataStore(context.getApplicationContext());
        }
        return instance;
    }

    public static void onCreate(SQLiteDatabase db) {
        DatabaseHelper.execSQL(db, "CREATE TABLE IF NOT EXISTS " + TABLE
                + " (data_key TEXT PRIMARY KEY, data_value TEXT)");
    }

    /**
     * The last WayItem stored by WAYService, or null.
     */
    public WayItem getWayItem() {
        // WayItem.parse receives null when the key is absent or the read failed.
        return WayItem.parse(get(KEY_WAY));
    }

    public void putWayItem(WayItem item) {
        // Passing null removes the stored item instead of writing an empty value.
        put(KEY_WAY, item == null ? null : item.toJson());
    }

    private String get(String key) {
        Cursor cursor = null;
        try {
            cursor = dbHelper.getReadableDatabase().query(TABLE, new String[]{"data_value"}, "data_key=?",
                    new String[]{key}, null, null, null);
            // data_key is the primary key, so at most one row can match and the first is the only
            // one.
            if (cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private void put(String key, String value) {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            if (value == null) {
                // A null value deletes the key, so a later get returns null as if nothing had ever
                // been stored.
                db.delete(TABLE, "data_key=?", new String[]{key});
                return;
            }
            ContentValues values = new ContentValues();
            values.put("data_key", key);
            values.put("data_value", value);
            // CONFLICT_REPLACE turns the insert into an upsert: a row that already has this key is
            // replaced instead of making the insert fail.
            db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
        }
    }
}
