/*
 * Stores live-broadcast reservations in the live_reserve SQLite table and provides the schema
 * hooks plus read and write helpers for it. A reservation is identified by the pair of vid and
 * start_time, and adds, deletes, updates and lookups all select rows by that pair. addReserve
 * first drops any row with the same pair. Once 30 rows are stored, it evicts the row with the
 * smallest update_time through removeOldest and getAllReserves, which caps the table. The public
 * methods that change rows call DataChangeNotifier afterwards. Most methods log and swallow
 * exceptions, returning a fallback value where they return anything.
 */
package com.zalnera.android.data.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.zalnera.android.commonclass.CommonModel;
import com.zalnera.android.data.model.DateUtil;
import com.zalnera.android.data.model.LiveReserveItem;
import com.zalnera.android.util.LogUtils;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 预约DAO
 */
public class LiveReserveDao {

    /**
     * Obtained from DatabaseHelper.getInstance with the application context. Every query here
     * opens its database through it, except updateReserve and markAllRead.
     */
    private final DatabaseHelper dbHelper;
    /**
     * Kept for DataChangeNotifier and for the helper calls in updateReserve and markAllRead. When
     * the DAO is built through getInstance, this is already the application context.
     */
    private final Context context;

    /**
     * These column names are shared by the CREATE statement, the ALTER steps, the selections and
     * the cursor lookups, so renaming one changes all of them at once. Existing tables keep their
     * old column names unless onUpgrade migrates them.
     */
    private static String columnVid = "vid";
    private static String columnTitle = "title";
    private static String columnStartTime = "start_time";
    private static String columnEndTime = "end_time";
    private static String columnIsRead = "is_read";
    private static String columnUpdateTime = "update_time";
    private static String columnIconUrl = "icon_url";
    private static String columnCid = "cid";
    public LiveReserveDao(Context context) {
        this.context = context;
        dbHelper = DatabaseHelper.getInstance(context.getApplicationContext());
    }

    /**
     * Each call builds a new DAO and nothing is cached, so the synchronized keyword only
     * serializes construction.
     */
    public static synchronized LiveReserveDao getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        return new LiveReserveDao(appContext);
    }

    public static void onCreate(SQLiteDatabase db) {
        createTable(db);
    }

    /**
     * Steps run in version order. From 620 or 621, both icon_url and cid are added; from 622, only
     * cid; from 623 onward, nothing changes. The ALTER calls are not wrapped in a try, so a
     * failure propagates to the caller.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < 620) {
            // Tables created here already contain icon_url and cid, so the later ALTER steps are
            // skipped.
            createTable(db);
            return;
        }
        if (oldVersion < 622) {
            DatabaseHelper.execSQL(db, "ALTER TABLE live_reserve ADD COLUMN " + columnIconUrl + " TEXT");
            oldVersion = 622;
        }
        if(oldVersion < 623){
            DatabaseHelper.execSQL(db, "ALTER TABLE live_reserve ADD COLUMN " + columnCid + " TEXT");
        }
    }

    /**
     * Errors are logged and swallowed, so a failed drop does not interrupt the caller's sequence.
     */
    public static void dropTable(SQLiteDatabase db) {
        try {
            DatabaseHelper.execSQL(db, "DROP TABLE IF EXISTS live_reserve");
        } catch (Exception e) {
            LogUtils.error(e.toString());
        }
    }

    /**
     * IF NOT EXISTS makes a repeated call from onCreate or onUpgrade harmless, and a failure is
     * logged rather than rethrown.
     */
    private static void createTable(SQLiteDatabase db) {
        // 直播预约表
        final String CREATE_HISTORY_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + "live_reserve" + "("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT," + columnVid + " TEXT, "
                + columnTitle + " TEXT, " + columnUpdateTime + " INTEGER, " + columnIsRead + " INTEGER, "
                + columnStartTime + " TEXT, "  + columnEndTime + " TEXT, "
                + columnIconUrl + " TEXT, " + columnCid + " TEXT);";

        try {
            DatabaseHelper.execSQL(db, CREATE_HISTORY_TABLE_SQL);
        } catch (Exception e) {
            LogUtils.error(e.toString());
        }
    }

    /**
     * Counts rows by running a full select and reading the cursor's row count. Any failure is
     * logged and reported as 0.
     */
    public int getCount() {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            Cursor cursor = null;
            try {
                cursor = db.query("live_reserve", null, null, null, null, null, null);
                return cursor.getCount();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
        }
        return 0;
    }

    /**
     * 按 vid 和开始时间删除预约
     */
    public int deleteReserve(String vid, String startTime) {
        // Holds the number of deleted rows, or 0 when the delete throws. The notifier still runs
        // when no row matched.
        int ret;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            String selection = columnVid + "=? AND " + columnStartTime + "=?";
            String[] selectionArgs = new String[]{vid, startTime};
            ret = db.delete("live_reserve", selection, selectionArgs);
            DataChangeNotifier.onDataChanged(context);
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
            ret = 0;
        }
        return ret;
    }

    /**
     * 新增预约
     */
    public long addReserve(String vid, String title, String startTime, String endTime, long updateTime, int isRead, String iconUrl, String cid) {
        long ret = -1;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            String selection = columnVid + "=? AND " + columnStartTime + "=?";
            String[] selectionArgs = new String[]{vid, startTime};
            // Deleting an earlier row with the same vid and start_time makes a repeated add
            // replace the reservation instead of duplicating it. It also frees a slot before the
            // size check below.
            db.delete("live_reserve", selection, selectionArgs);

            // Caps the table at 30 rows: with 30 stored, the row with the smallest update_time is
            // deleted and the insert brings the count back to 30. removeOldest deletes exactly one
            // row, and a getCount failure returns 0, which skips eviction.
            if (getCount() >= 30) {
                removeOldest();
            }

            ContentValues values = new ContentValues();
            values.put(columnVid, vid);
            values.put(columnTitle, title);
            values.put(columnStartTime, startTime);
            values.put(columnEndTime, endTime);
            values.put(columnUpdateTime, updateTime);
            values.put(columnIsRead, isRead);
            values.put(columnIconUrl, iconUrl);
            values.put(columnCid, cid);
            // insert returns the new row id, or -1 on failure; ret also stays -1 when any earlier
            // step throws.
            ret = db.insert("live_reserve", null, values);
            DataChangeNotifier.onDataChanged(context);
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
        }
        return ret;
    }

    /**
     * 查询预约列表
     */
    public ArrayList<LiveReserveItem> queryReserves(int month) {
        ArrayList<LiveReserveItem> list = new ArrayList<LiveReserveItem>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            String selection = null;
            String[] selectionArgs = null;
            // 为 1 时只查询 cid 为 106 的预约
            if(1 == month){
                selection = columnCid + " = ?";
                selectionArgs = new String[]{"106"};
            }
            // Any month other than 1 leaves selection null, so every row is read. No ORDER BY is
            // given because the list is sorted after reading.
            cursor = db.query("live_reserve", null, selection, selectionArgs, null, null, null);
            // These locals shadow the static column-name fields, hence the class-qualified names.
            // getColumnIndexOrThrow throws if a column is missing, and the catch then leaves the
            // list empty.
            final int columnVid = cursor.getColumnIndexOrThrow(LiveReserveDao.columnVid);
            final int columnTitle = cursor.getColumnIndexOrThrow(LiveReserveDao.columnTitle);
            final int columnStartTime = cursor.getColumnIndexOrThrow(LiveReserveDao.columnStartTime);
            final int columnEndTime = cursor.getColumnIndexOrThrow(LiveReserveDao.columnEndTime);
            final int columnIconUrl = cursor.getColumnIndexOrThrow(LiveReserveDao.columnIconUrl);
            final int columnReserveTime = cursor.getColumnIndexOrThrow(LiveReserveDao.columnUpdateTime);

            while (cursor.moveToNext()) {
                LiveReserveItem item = new LiveReserveItem();
                item.setVid(cursor.getString(columnVid));
                item.setTitle(cursor.getString(columnTitle));
                item.setStartTime(cursor.getString(columnStartTime));
                item.setEndTime(cursor.getString(columnEndTime));
                item.setIconUrl(cursor.getString(columnIconUrl));
                item.setUpdateTime(cursor.getLong(columnReserveTime));
                list.add(item);
            }
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                LogUtils.error(e.toString(), e);
            }
        }
        // Time ranges are filled in after the cursor is closed, passing start and end with that
        // date pattern. The list is then ordered by LiveReserveItem's own comparison.
        if (!list.isEmpty()) {
            for (LiveReserveItem item : list) {
                item.setTimeRange(DateUtil.DateFormats.formatTimeRange(item.getStartTime(), item.getEndTime(), "yyyy-MM-dd HH:mm:ss"));
            }
            Collections.sort(list);
        }
        return list;
    }

    /**
     * 移除预约
     */
    public void removeReserve(CommonModel item) {
        // An item of any other CommonModel type is ignored, with no delete and no notification.
        if (item instanceof LiveReserveItem) {
            LiveReserveItem model = (LiveReserveItem) item;
            try {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                String selection = columnVid + "=? AND " + columnStartTime + "=?";
                String[] selectionArgs = new String[]{model.getVid(), model.getStartTime()};
                db.delete("live_reserve", selection, selectionArgs);
                DataChangeNotifier.onDataChanged(context);
            } catch (Exception e) {
                LogUtils.error(e + "");
            }
        }
    }

    /**
     * 更新预约
     */
    public void updateReserve(String vid, String title, long updateTime, int isRead) {
        // Only update_time and is_read are rewritten on the rows selected by the two key
        // arguments. The write goes through DatabaseHelper directly rather than through dbHelper's
        // database.
        try {
            ContentValues values = new ContentValues();
            values.put(columnUpdateTime, updateTime);
            values.put(columnIsRead, isRead);
            String whereClause = columnVid + "=? AND " + columnStartTime + "=?";
            String[] whereArgs = new String[]{vid, title};
            DatabaseHelper.getInstance(context).update("live_reserve", values, whereClause, whereArgs);
            DataChangeNotifier.onDataChanged(context);
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
        }
    }

    public String getCid(String vid, String title) {
        // A null or empty vid returns "" before any query. A missing row or a failure also yields
        // "", while a stored null cid comes back as null.
        if(TextUtils.isEmpty(vid)) {
            return "";
        }
        String ret = "";
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            String selection = columnVid + "=? AND " + columnStartTime + "=?";
            String[] selectionArgs = new String[] { vid, title };
            cursor = db.query("live_reserve", null, selection, selectionArgs, null, null, null);
            if (cursor.getCount() > 0) {
                if(cursor.moveToFirst()) {
                    final int columnCid = cursor.getColumnIndexOrThrow(LiveReserveDao.columnCid);
                    ret = cursor.getString(columnCid);
                }
            }
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                LogUtils.error(e.toString(), e);
            }
        }
        return ret;
    }

    /**
     * 移除最老的一个预约
     */
    public boolean removeOldest() {
        ArrayList<LiveReserveItem> list = new ArrayList<LiveReserveItem>();
        boolean ret = false;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            list = getAllReserves();
            // getAllReserves orders by update_time descending, so the last element has the
            // smallest update_time. With an empty table, list.get(-1) throws and the method
            // returns false.
            LiveReserveItem oldest = list.get(list.size() - 1);
            String selection = columnVid + "=? AND " + columnStartTime + "=?";
            String[] selectionArgs = new String[] { oldest.getVid(), oldest.getStartTime() };
            // No change notification is sent here; addReserve notifies after its own insert.
            db.delete("live_reserve", selection, selectionArgs);
            ret = true;
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
            ret = false;
        }
        return ret;
    }

    /**
     * 获得全部预约
     */
    public ArrayList<LiveReserveItem> getAllReserves() {
        ArrayList<LiveReserveItem> list = new ArrayList<LiveReserveItem>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // Newest update_time first; removeOldest depends on this order.
            cursor = db.query("live_reserve", null, null, null, null, null, columnUpdateTime + " DESC");
            final int columnVid = cursor.getColumnIndexOrThrow(LiveReserveDao.columnVid);
            final int columnTitle = cursor.getColumnIndexOrThrow(LiveReserveDao.columnTitle);
            final int columnStartTime = cursor.getColumnIndexOrThrow(LiveReserveDao.columnStartTime);
            final int columnEndTime = cursor.getColumnIndexOrThrow(LiveReserveDao.columnEndTime);
            final int columnIconUrl = cursor.getColumnIndexOrThrow(LiveReserveDao.columnIconUrl);
            // Unlike queryReserves, this read also copies cid into each item.
            final int columnCid = cursor.getColumnIndexOrThrow(LiveReserveDao.columnCid);
            final int columnReserveTime = cursor.getColumnIndexOrThrow(LiveReserveDao.columnUpdateTime);

            while (cursor.moveToNext()) {
                LiveReserveItem item = new LiveReserveItem();
                item.setVid(cursor.getString(columnVid));
                item.setTitle(cursor.getString(columnTitle));
                item.setStartTime(cursor.getString(columnStartTime));
                item.setEndTime(cursor.getString(columnEndTime));
                item.setIconUrl(cursor.getString(columnIconUrl));
                item.setCid(cursor.getString(columnCid));
                item.setUpdateTime(cursor.getLong(columnReserveTime));
                list.add(item);
            }
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                LogUtils.error(e.toString(), e);
            }
        }
        return list;
    }

    public boolean exists(String vid, String title) {
        // An empty vid answers false without a query, and failures are also reported as false.
        if(TextUtils.isEmpty(vid)) {
            return false;
        }
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            String selection = columnVid + "=? AND " + columnStartTime + "=?";
            cursor = db.query("live_reserve", null, selection, new String[]{vid, title}, null, null, null);
            if (cursor.getCount() > 0)
                return true;
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                LogUtils.error(e.toString(), e);
            }
        }
        return false;
    }

    /**
     * 返回匹配记录第一列的值，无记录时返回 -1
     */
    public int getIsRead(String vid, String reserveTime) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            String selection = columnVid + "=? AND " + columnStartTime + "=?";
            cursor = db.query("live_reserve", null, selection, new String[]{vid, reserveTime}, null, null, null);
            if (cursor == null) {
                return -1;
            }
            if (cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
        } catch (Exception e) {
            // Exceptions are logged and fall through to the same -1 result.
            LogUtils.error(e.toString(), e);
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                LogUtils.error(e.toString(), e);
            }
        }
        return -1;
    }

    // 全部标为已读
    public void markAllRead() {
        // A null where clause updates every row, and catching Throwable means even errors are only
        // logged.
        try {
            ContentValues values = new ContentValues();
            values.put(columnIsRead, 1);
            DatabaseHelper.getInstance(context).update("live_reserve", values, null, null);
            DataChangeNotifier.onDataChanged(context);
        } catch (Throwable t) {
            LogUtils.error(t.toString(), t);
        }
    }

}
