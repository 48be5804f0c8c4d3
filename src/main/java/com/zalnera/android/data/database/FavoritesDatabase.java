/*
 * Stores favorites per user and group, with the whole item as JSON plus lookup keys and a sync
 * state. Local changes become PENDING_ADD rows or are set to PENDING_DELETE, and getPending hands
 * both kinds to the sync code. replaceSynced later swaps in the server's list while keeping
 * pending rows. Inserts, deletes and state changes send DataChangeNotifier's broadcast. getTitle,
 * toJson and fromJson are static helpers.
 */
package com.zalnera.android.data.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.android.data.model.FavoriteItem;
import com.zalnera.android.data.model.Video;
import com.zalnera.android.util.LogUtils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The user's favorites. Each row also keeps its sync state with the server: SYNCED, PENDING_ADD
 * (added here, not yet sent) or PENDING_DELETE (removed here, not yet sent; hidden from lists).
 */
public class FavoritesDatabase {

    public static final int SYNCED = 0;
    public static final int PENDING_ADD = 1;
    public static final int PENDING_DELETE = 2;

    private static final String TABLE = "favorites";

    private static FavoritesDatabase instance;

    /**
     * Used only to send the change broadcast.
     */
    private final Context context;
    private final DatabaseHelper dbHelper;

    private FavoritesDatabase(Context context) {
        this.context = context;
        dbHelper = DatabaseHelper.getInstance(context);
    }

    public static synchronized FavoritesDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new FavoritesDatabase(context.getApplicationContext());
        }
        return instance;
    }

    public static void onCreate(SQLiteDatabase db) {
        // data holds the whole item as JSON. The other text columns copy the fields used in WHERE
        // clauses, and time orders the lists newest first.
        DatabaseHelper.execSQL(db, "CREATE TABLE IF NOT EXISTS " + TABLE
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, fav_id TEXT, vid TEXT, username TEXT, group_name TEXT,"
                + " sync_key TEXT, data TEXT, sync_state INTEGER DEFAULT 0, time INTEGER)");
    }

    /**
     * Title shown for a channel and one of its videos, e.g. "Title 第3集" for an episode number or
     * "Title VideoTitle".
     */
    public static String getTitle(ChannelInfo channel, Video video) {
        // Examples with channel title "Show": video "3" gives "Show 第3集", and video "Trailer"
        // gives "Show Trailer". Video "Show Ep 3" is returned as it is. An empty video title gives
        // "Show", and no titles at all give "".
        String channelTitle = channel == null ? null : channel.getTitle();
        String videoTitle = video == null ? null : video.getTitle();
        if (TextUtils.isEmpty(videoTitle)) {
            return channelTitle == null ? "" : channelTitle;
        }
        // Returning the video title alone when the channel title is missing, or when the video
        // title already starts with it, avoids repeating the channel name.
        if (TextUtils.isEmpty(channelTitle) || videoTitle.equals(channelTitle) || videoTitle.startsWith(channelTitle)) {
            return videoTitle;
        }
        if (TextUtils.isDigitsOnly(videoTitle)) {
            return channelTitle + " 第" + videoTitle + "集";
        }
        return channelTitle + " " + videoTitle;
    }

    /**
     * Adds (or replaces) a favorite of its user and group. synced false marks it to be sent to the
     * server. Returns the row id or -1.
     */
    public long insert(FavoriteItem item, boolean synced) {
        if (item == null) {
            return -1;
        }
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // Deleting the same id, user and group first makes insert act as a replace, so one
            // item has one row per group. Null keys are stored as "" because SQL "=?" never
            // matches a NULL column.
            db.delete(TABLE, "fav_id=? AND username=? AND group_name=?",
                    new String[]{nonNull(item.id), nonNull(item.username), nonNull(item.groupName)});
            ContentValues values = new ContentValues();
            values.put("fav_id", nonNull(item.id));
            values.put("vid", item.vid);
            values.put("username", nonNull(item.username));
            values.put("group_name", nonNull(item.groupName));
            values.put("sync_key", item.syncKey);
            values.put("data", toJson(item));
            // true is for rows copied from the server; false marks a local add that getPending
            // will return.
            values.put("sync_state", synced ? SYNCED : PENDING_ADD);
            // Uses the device clock; lists sort on this value, newest first.
            values.put("time", System.currentTimeMillis());
            // SQLiteDatabase.insert returns -1 when the row cannot be inserted, so -1 covers both
            // that case and a thrown failure.
            long id = db.insert(TABLE, null, values);
            DataChangeNotifier.onDataChanged(context);
            return id;
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
            return -1;
        }
    }

    /** Puts the server's list of a user's favorites in place of the user's synced ones. */
    public void replaceSynced(String username, ArrayList<FavoriteItem> items) {
        try {
            // Only this user's synced rows are dropped; pending adds and deletes stay.
            dbHelper.getWritableDatabase().delete(TABLE, "username=? AND sync_state=?",
                    new String[]{nonNull(username), String.valueOf(SYNCED)});
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
        }
        // Inserting from last to first gives the first server item the highest _id, so it still
        // lists first when times are equal. Example: [A, B, C] is inserted as C, B, A, and
        // getFavorites returns A, B, C.
        for (int i = items.size() - 1; i >= 0; i--) {
            // An id still stored at this point belongs to a pending row, so the server copy is
            // skipped and the local change is kept. items must not be null.
            if (getSyncState(items.get(i).id) < 0) {
                insert(items.get(i), true);
            }
        }
    }

    /** Favorites of a user (null or "" for not logged in), newest first. */
    public ArrayList<FavoriteItem> getFavorites(String username) {
        // Pending adds are listed with synced rows, while pending deletes are hidden. null becomes
        // "", the stored form of no user.
        return query("username=? AND sync_state<>?", new String[]{nonNull(username), String.valueOf(PENDING_DELETE)});
    }

    /** Favorites added or removed here and not yet sent to the server. */
    public ArrayList<FavoriteItem> getPending() {
        // Covers both pending states for all users.
        return query("sync_state<>?", new String[]{String.valueOf(SYNCED)});
    }

    /** The sync state of a favorite, or -1 when it is not stored. */
    public int getSyncState(String favId) {
        Cursor cursor = null;
        try {
            // Matches by fav_id only, across users and groups, and reads the first matching row. A
            // failure is reported as -1, the same as not stored.
            cursor = dbHelper.getReadableDatabase().query(TABLE, new String[]{"sync_state"}, "fav_id=?",
                    new String[]{nonNull(favId)}, null, null, null);
            return cursor.moveToFirst() ? cursor.getInt(0) : -1;
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
            return -1;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public int getPendingCount() {
        Cursor cursor = null;
        try {
            cursor = dbHelper.getReadableDatabase().query(TABLE, new String[]{"_id"}, "sync_state<>?",
                    new String[]{String.valueOf(SYNCED)}, null, null, null);
            // Counts rows in either pending state; a failure reads as 0.
            return cursor.getCount();
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public void setSyncState(String favId, int state) {
        ContentValues values = new ContentValues();
        values.put("sync_state", state);
        // dbHelper.update logs failures itself, and the broadcast is sent whatever it returns.
        dbHelper.update(TABLE, values, "fav_id=?", new String[]{nonNull(favId)});
        DataChangeNotifier.onDataChanged(context);
    }

    public void delete(String favId) {
        try {
            // Removes every row with this id, in all users and groups, whatever its sync state.
            dbHelper.getWritableDatabase().delete(TABLE, "fav_id=?", new String[]{nonNull(favId)});
            DataChangeNotifier.onDataChanged(context);
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
        }
    }

    private ArrayList<FavoriteItem> query(String where, String[] args) {
        ArrayList<FavoriteItem> list = new ArrayList<FavoriteItem>();
        Cursor cursor = null;
        try {
            cursor = dbHelper.getReadableDatabase().query(TABLE, new String[]{"data"}, where, args,
                    null, null, "time DESC, _id DESC");
            while (cursor.moveToNext()) {
                // Rows whose data does not parse are skipped. On failure, the items gathered so
                // far are returned, so the result is never null.
                FavoriteItem item = fromJson(cursor.getString(0));
                if (item != null) {
                    list.add(item);
                }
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

    /** JSON form of a favorite, also what is sent to the server. */
    public static String toJson(FavoriteItem item) {
        JSONObject o = new JSONObject();
        try {
            // org.json's put with a null value removes the key, so null fields are absent from the
            // JSON and read back as null through opt.
            o.put("id", item.id);
            o.put("vid", item.vid);
            o.put("uuid", item.uuid);
            o.put("username", item.username);
            o.put("groupName", item.groupName);
            o.put("syncKey", item.syncKey);
            o.put("flag", item.flag);
            o.put("categoryType", item.categoryType);
            o.put("columnType", item.columnType);
            o.put("title", item.title);
            o.put("subtitle", item.subtitle);
            // "subtitle" and "subTitle" are written as separate keys from two separate fields.
            o.put("subTitle", item.subTitle);
            o.put("lastTitle", item.lastTitle);
            o.put("imageUrl", item.imageUrl);
            o.put("videoType", item.videoType);
            o.put("mark", item.mark);
            o.put("score", item.score);
            o.put("duration", item.duration);
            o.put("catalog", item.catalog);
            o.put("actText", item.actText);
            o.put("flags", item.flags);
            o.put("status", item.status);
            o.put("episodeCount", item.episodeCount);
        } catch (Exception ignored) {
        }
        // A failing put is ignored, and the keys written so far are returned.
        return o.toString();
    }

    public static FavoriteItem fromJson(String json) {
        try {
            // Text that is not a JSON object gives null instead of an exception.
            JSONObject o = new JSONObject(json);
            FavoriteItem item = new FavoriteItem();
            item.id = opt(o, "id");
            item.vid = opt(o, "vid");
            item.uuid = opt(o, "uuid");
            item.username = opt(o, "username");
            item.groupName = opt(o, "groupName");
            item.syncKey = opt(o, "syncKey");
            item.flag = opt(o, "flag");
            item.categoryType = opt(o, "categoryType");
            item.columnType = opt(o, "columnType");
            item.title = opt(o, "title");
            item.subtitle = opt(o, "subtitle");
            item.subTitle = opt(o, "subTitle");
            item.lastTitle = opt(o, "lastTitle");
            item.imageUrl = opt(o, "imageUrl");
            item.videoType = opt(o, "videoType");
            item.mark = opt(o, "mark");
            item.score = opt(o, "score");
            item.duration = opt(o, "duration");
            item.catalog = opt(o, "catalog");
            item.actText = opt(o, "actText");
            // Missing int keys read as 0.
            item.flags = o.optInt("flags");
            item.status = o.optInt("status");
            item.episodeCount = o.optInt("episodeCount");
            return item;
        } catch (Exception e) {
            return null;
        }
    }

    /** A missing or null value gives null rather than "null". */
    private static String opt(JSONObject o, String key) {
        // isNull is true both for a missing key and for JSON null.
        return o.isNull(key) ? null : o.optString(key);
    }

    private static String nonNull(String s) {
        // Maps null to "" so the value can be bound to a "=?" argument and match rows stored the
        // same way.
        return s == null ? "" : s;
    }
}
