/*
 * Owns the downloads table. onCreate, called from DatabaseHelper, creates it with its file, app
 * and video columns. query passes a projection, selection and sort order straight to SQLite for
 * that table.
 */
package com.zalnera.android.data.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalnera.android.util.LogUtils;

/**
 * Queries the download records (table "downloads"; see DownloadInfo for the columns).
 */
public class ContentQueryHelper {

    public static final String TABLE = "downloads";

    private static ContentQueryHelper instance;

    private final DatabaseHelper dbHelper;

    private ContentQueryHelper(Context context) {
        dbHelper = DatabaseHelper.getInstance(context);
    }

    public static synchronized ContentQueryHelper getInstance(Context context) {
        if (instance == null) {
            // The application context is kept so the singleton never holds an Activity.
            instance = new ContentQueryHelper(context.getApplicationContext());
        }
        return instance;
    }

    public static void onCreate(SQLiteDatabase db) {
        // Integer columns default to 0, so counters such as current_bytes start at zero when an
        // insert omits them.
        DatabaseHelper.execSQL(db, "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "uri TEXT, _data TEXT, hint TEXT, mimetype TEXT, title TEXT, "
                + "control INTEGER DEFAULT 0, fail_code INTEGER DEFAULT 0, "
                + "total_bytes INTEGER DEFAULT 0, current_bytes INTEGER DEFAULT 0, "
                + "channel_type TEXT, app_sid TEXT, app_icon TEXT, app_package TEXT, app_link TEXT, "
                + "tj_installsuc TEXT, channel_vid INTEGER DEFAULT 0, channel_name TEXT, "
                + "channel_playcode TEXT, video_id INTEGER DEFAULT 0, video_title TEXT, "
                + "create_time INTEGER DEFAULT 0)");
    }

    /**
     * Rows of the downloads table; null when the query fails. The caller closes the cursor.
     */
    public Cursor query(String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        try {
            // There is no grouping, and selectionArgs fill the '?' marks in selection in order.
            // The returned cursor stays open and must be closed by the caller. null means the
            // query threw and was logged.
            return dbHelper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
            return null;
        }
    }
}
