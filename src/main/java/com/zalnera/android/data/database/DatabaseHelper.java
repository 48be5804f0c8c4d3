/*
 * Opens the single app database through one shared helper. On first creation it asks each table
 * class to create its table. On a version change, three classes run their own upgrade steps and
 * the rest re-run their create. Table classes get the helper through getInstance and run
 * statements through execSQL and update.
 */
package com.zalnera.android.data.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zalnera.android.data.recent.RecentStore;
import com.zalnera.android.util.LogUtils;

/**
 * The app database. Each table class creates and upgrades its own table from onCreate/onUpgrade
 * here.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    static final String DATABASE_NAME = "zalnera.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade with the old and new versions the
     * next time the database opens.
     */
    static final int DATABASE_VERSION = 640;

    private static DatabaseHelper instance;

    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            // Holds the application context, so the shared helper does not keep an Activity alive.
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        LiveReserveDao.onCreate(db);
        TopicDao.onCreate(db);
        PushDao.onCreate(db);
        ChannelDao.onCreate(db);
        ContentQueryHelper.onCreate(db);
        FavoritesDatabase.onCreate(db);
        FollowDao.onCreate(db);
        JsAlarmDatabase.onCreate(db);
        SearchHistoryDatabase.onCreate(db);
        LocalDataStore.onCreate(db);
        RecentStore.onCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // These three receive the old and new versions and apply their own changes.
        LiveReserveDao.onUpgrade(db, oldVersion, newVersion);
        TopicDao.onUpgrade(db, oldVersion, newVersion);
        PushDao.onUpgrade(db, oldVersion, newVersion);
        // the tables below only ever use CREATE TABLE IF NOT EXISTS
        ChannelDao.onCreate(db);
        ContentQueryHelper.onCreate(db);
        FavoritesDatabase.onCreate(db);
        FollowDao.onCreate(db);
        JsAlarmDatabase.onCreate(db);
        SearchHistoryDatabase.onCreate(db);
        LocalDataStore.onCreate(db);
        RecentStore.onCreate(db);
    }

    /**
     * Runs one statement; failures are thrown to the caller.
     */
    public static void execSQL(SQLiteDatabase db, String sql) throws SQLException {
        db.execSQL(sql);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        try {
            // Failures are logged and reported as 0 rows changed, the same as an update that
            // matches nothing.
            return getWritableDatabase().update(table, values, whereClause, whereArgs);
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
            return 0;
        }
    }
}
