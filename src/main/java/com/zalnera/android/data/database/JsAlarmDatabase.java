/*
 * Stores alarms as rows whose alarm_id, time and type columns are used for matching, while the
 * whole alarm is kept as the text of JsAlarm.toString() and rebuilt with JsAlarm.parse. Alarms are
 * read back only from that text. A lazily created singleton shares DatabaseHelper, and onCreate
 * must run when the database is created. Every public method catches and logs database errors
 * instead of throwing, returning -1, 0, null or an empty list. Lists come back sorted by time,
 * earliest first.
 */
package com.zalnera.android.data.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalnera.android.data.model.js.JsAlarm;
import com.zalnera.android.util.LogUtils;

import java.util.ArrayList;

/**
 * Alarms set by web pages. A type of 0 in the queries below matches every type.
 */
public class JsAlarmDatabase {

    private static final String TABLE = "js_alarm";

    /**
     * Created on the first getInstance call, under the class lock, and reused after that.
     */
    private static JsAlarmDatabase instance;

    private final DatabaseHelper dbHelper;

    private JsAlarmDatabase(Context context) {
        dbHelper = DatabaseHelper.getInstance(context);
    }

    public static synchronized JsAlarmDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new JsAlarmDatabase(context.getApplicationContext());
        }
        return instance;
    }

    public static void onCreate(SQLiteDatabase db) {
        DatabaseHelper.execSQL(db, "CREATE TABLE IF NOT EXISTS " + TABLE
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, alarm_id INTEGER, time INTEGER, type INTEGER, data TEXT)");
    }

    /** The stored alarm with the same id, time and type, or null. */
    public JsAlarm findAlarm(JsAlarm alarm) {
        if (alarm == null) {
            return null;
        }
        // Only the indexed columns are compared. The alarm returned is rebuilt from the stored
        // text, not the argument itself, and a row whose text JsAlarm.parse rejects is dropped,
        // which makes the result null.
        ArrayList<JsAlarm> list = query("alarm_id=? AND time=? AND type=?",
                new String[]{String.valueOf(alarm.id), String.valueOf(alarm.time), String.valueOf(alarm.type)});
        return list.isEmpty() ? null : list.get(0);
    }

    /** Returns the new row id, or -1. */
    public long insertAlarm(JsAlarm alarm) {
        try {
            // A null alarm fails inside this try and yields -1 like any database error.
            ContentValues values = new ContentValues();
            values.put("alarm_id", alarm.id);
            values.put("time", alarm.time);
            values.put("type", alarm.type);
            // Reads depend on JsAlarm.parse accepting whatever toString produces here; rows it
            // cannot parse are silently left out of every list.
            values.put("data", alarm.toString());
            return dbHelper.getWritableDatabase().insert(TABLE, null, values);
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
            return -1;
        }
    }

    /**
     * Inserting does not remove duplicates, so this removes every row that matches and returns how
     * many rows were deleted.
     */
    public int deleteAlarm(long id, long time, int type) {
        // Type 0 drops the type condition. For example, deleteAlarm(5, 1000, 0) removes alarm 5 at
        // time 1000 of every type.
        if (type == 0) {
            return delete("alarm_id=? AND time=?", new String[]{String.valueOf(id), String.valueOf(time)});
        }
        return delete("alarm_id=? AND time=? AND type=?",
                new String[]{String.valueOf(id), String.valueOf(time), String.valueOf(type)});
    }

    public ArrayList<JsAlarm> getAlarmsByType(int type) {
        if (type == 0) {
            return query(null, null);
        }
        return query("type=?", new String[]{String.valueOf(type)});
    }

    public int deleteAlarmsByType(int type) {
        if (type == 0) {
            // A null where clause makes the delete apply to the whole table.
            return delete(null, null);
        }
        return delete("type=?", new String[]{String.valueOf(type)});
    }

    private int delete(String where, String[] args) {
        try {
            return dbHelper.getWritableDatabase().delete(TABLE, where, args);
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
            return 0;
        }
    }

    private ArrayList<JsAlarm> query(String where, String[] args) {
        ArrayList<JsAlarm> list = new ArrayList<JsAlarm>();
        Cursor cursor = null;
        try {
            // Only the data column is read, because the alarm is rebuilt entirely from it.
            cursor = dbHelper.getReadableDatabase().query(TABLE, new String[]{"data"}, where, args, null, null, "time ASC");
            while (cursor.moveToNext()) {
                JsAlarm alarm = JsAlarm.parse(cursor.getString(0));
                if (alarm != null) {
                    list.add(alarm);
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
}
