/*
 * Keeps subscribed programmes in the subscribe table of subscribe.db, one row per vid, with title,
 * type, image URL and a time used for ordering. A single process-wide instance serves all callers.
 * getCursor serves list views and is remembered weakly so refresh can re-run its query.
 * getSubscriptions reads one page into ChannelInfo objects, while clearAll and delete remove rows.
 */
package com.zalnera.androidphone.push.subscribe;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.android.util.LogUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The programmes the user gets update pushes for, kept in a local SQLite table, newest first.
 * Subscriptions are made through the push service, which is an outside service this build does
 * not reach: nothing is synchronised with a server, so refresh only re-reads the local table.
 */
public class SubscribeManager {

    static final String DB_NAME = "subscribe.db";
    static final int DB_VERSION = 1;
    static final String TABLE = "subscribe";
    /**
     * Number of rows per page in getSubscriptions.
     */
    static final int PAGE_SIZE = 10;

    private static SubscribeManager instance;

    private final SQLiteOpenHelper helper;
    /**
     * Held weakly so the manager never keeps a cursor alive after its user drops it. refresh finds
     * nothing once the cursor is collected.
     */
    private WeakReference<Cursor> lastCursor;

    private SubscribeManager(Context context) {
        // The helper holds the application context, so the singleton does not keep an activity
        // alive. The database is opened on first use.
        helper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, DB_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // vid is the primary key, so one programme has at most one row.
                db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                        + "vid INTEGER PRIMARY KEY, title TEXT, type TEXT, imgurl TEXT, time INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized SubscribeManager getInstance(Context context) {
        if (instance == null) {
            instance = new SubscribeManager(context);
        }
        return instance;
    }

    /**
     * Re-reads the table into the cursor last handed out by getCursor, if it is still open.
     */
    public void refresh() {
        Cursor cursor = lastCursor == null ? null : lastCursor.get();
        if (cursor != null && !cursor.isClosed()) {
            // Re-runs the cursor's query in place, so views bound to it see the current table.
            cursor.requery();
        }
    }

    /**
     * One row per subscription, newest first. Column 0 ("_id") is the vid; column 1 the title.
     */
    public Cursor getCursor() {
        // vid is renamed _id because Android's CursorAdapter needs that column. vid also breaks
        // ties between equal times so the order is stable.
        Cursor cursor = helper.getReadableDatabase().rawQuery(
                "SELECT vid AS _id, title FROM " + TABLE + " ORDER BY time DESC, vid DESC", null);
        lastCursor = new WeakReference<Cursor>(cursor);
        return cursor;
    }

    /**
     * One page (0-based, PAGE_SIZE rows) of subscriptions in the cursor's order; empty past the
     * end.
     */
    public List<ChannelInfo> getSubscriptions(int page) {
        List<ChannelInfo> list = new ArrayList<ChannelInfo>();
        if (page < 0) {
            return list;
        }
        Cursor cursor = null;
        try {
            // Uses SQLite's offset,count form: page 2 gives "20,10", which is rows 21 to 30.
            String limit = (page * PAGE_SIZE) + "," + PAGE_SIZE;
            cursor = helper.getReadableDatabase().query(TABLE,
                    new String[]{"vid", "title", "type", "imgurl"}, null, null, null, null,
                    "time DESC, vid DESC", limit);
            while (cursor.moveToNext()) {
                ChannelInfo channel = new ChannelInfo(cursor.getLong(0));
                channel.setTitle(cursor.getString(1));
                channel.setType(cursor.getString(2));
                channel.setImgurl(cursor.getString(3));
                list.add(channel);
            }
        } catch (Exception e) {
            // A failed read is logged, and the rows read so far are returned.
            LogUtils.error("subscribe: read page " + page + " failed " + e);
        } finally {
            if (cursor != null) {
                // This cursor is never handed out, so it is closed in every case.
                cursor.close();
            }
        }
        return list;
    }

    public void clearAll() {
        helper.getWritableDatabase().delete(TABLE, null, null);
    }

    public void delete(Set<Long> vids) {
        // A null or empty set does nothing, not even opening the database.
        if (vids == null || vids.isEmpty()) {
            return;
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        // All deletes commit together. If one throws, the transaction ends without success and
        // none of them is kept.
        db.beginTransaction();
        try {
            for (Long vid : vids) {
                // Null ids in the set are skipped.
                if (vid != null) {
                    db.delete(TABLE, "vid=?", new String[]{String.valueOf(vid)});
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
