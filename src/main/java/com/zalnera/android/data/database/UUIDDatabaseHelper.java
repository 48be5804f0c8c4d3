/*
 * Keeps the device UUID in its own uuid.db file, separate from the shared app database. getUUID
 * returns the cached field, or else reads the earliest stored row, or else creates a random UUID
 * without dashes and inserts it. The method is synchronized so concurrent first calls cannot both
 * insert a value. onUpgrade only reruns the CREATE IF NOT EXISTS statement, which leaves an
 * existing value in place.
 */
package com.zalnera.android.data.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zalnera.android.util.LogUtils;

import java.util.UUID;

/**
 * Holds the device UUID in its own database file, created once on first use.
 */
public class UUIDDatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "uuid.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE = "uuid";

    private static UUIDDatabaseHelper instance;

    /**
     * Once set, this value is returned for the rest of the process without touching the database
     * again.
     */
    private String uuid;

    private UUIDDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static synchronized UUIDDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new UUIDDatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, value TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }

    /**
     * The stored UUID (32 hex digits); a new one is made and stored on first call. If the database
     * cannot be used, a UUID kept only in memory is returned.
     */
    public synchronized String getUUID() {
        if (uuid != null) {
            return uuid;
        }
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getWritableDatabase();
            // Takes the row with the lowest _id, so if several rows exist, the oldest value wins.
            cursor = db.query(TABLE, new String[]{"value"}, null, null, null, null, "_id ASC", "1");
            if (cursor.moveToFirst()) {
                uuid = cursor.getString(0);
            }
            // An empty stored value is treated like a missing one.
            if (uuid == null || uuid.length() == 0) {
                uuid = UUID.randomUUID().toString().replace("-", "");
                ContentValues values = new ContentValues();
                values.put("value", uuid);
                db.insert(TABLE, null, values);
            }
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
            // If the database could not be opened or read, an in-memory UUID is made and cached,
            // so it stays fixed for this process. A later launch may then produce a different one.
            if (uuid == null) {
                uuid = UUID.randomUUID().toString().replace("-", "");
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return uuid;
    }
}
