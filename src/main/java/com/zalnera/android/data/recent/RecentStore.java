/*
 * Stores watch history in the "recent" SQLite table of the shared DatabaseHelper and reads it back
 * as RecentItem objects. onCreate must have run on the database before getAll can find the table.
 * getAll then turns each row into a channel plus an optional video, ordered by the time column
 * with the newest first.
 */
package com.zalnera.android.data.recent;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalnera.android.data.database.DatabaseHelper;
import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.android.data.model.RecentItem;
import com.zalnera.android.data.model.Video;
import com.zalnera.android.util.LogUtils;

import java.util.ArrayList;

/**
 * Watch history: the last video watched of each channel, newest first.
 */
public class RecentStore {

    private static final String TABLE = "recent";

    private final DatabaseHelper dbHelper;

    public RecentStore(Context context) {
        dbHelper = DatabaseHelper.getInstance(context);
    }

    /**
     * Static and given the database directly, so it can run during database creation without an
     * instance; IF NOT EXISTS makes a second call harmless.
     */
    public static void onCreate(SQLiteDatabase db) {
        DatabaseHelper.execSQL(db, "CREATE TABLE IF NOT EXISTS " + TABLE
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, channel_vid INTEGER, channel_title TEXT, channel_type TEXT,"
                + " channel_img TEXT, video_vid INTEGER, video_title TEXT, position INTEGER, time INTEGER)");
    }

    /**
     * Column indexes 0 to 5 below follow the order of the projection array, so changing the column
     * list means changing every getter.
     */
    public ArrayList<RecentItem> getAll() {
        ArrayList<RecentItem> list = new ArrayList<RecentItem>();
        Cursor cursor = null;
        try {
            cursor = dbHelper.getReadableDatabase().query(TABLE,
                    new String[]{"channel_vid", "channel_title", "channel_type", "channel_img", "video_vid", "video_title"},
                    null, null, null, null, "time DESC");
            while (cursor.moveToNext()) {
                ChannelInfo channel = new ChannelInfo(cursor.getLong(0));
                channel.setTitle(cursor.getString(1));
                channel.setType(cursor.getString(2));
                channel.setImgurl(cursor.getString(3));
                Video video = null;
                // A row with a null video_vid has only a channel, which gives a RecentItem whose
                // video is null.
                if (!cursor.isNull(4)) {
                    video = new Video();
                    video.setVid(cursor.getLong(4));
                    video.setTitle(cursor.getString(5));
                }
                list.add(new RecentItem(channel, video));
            }
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }
}
