/*
 * One download record, mapped to and from the downloads table. toContentValues writes every stored
 * field under its column name, and fromCursor reads the same columns back from the current cursor
 * row. Fields are public and mutable. toContentValues never writes mId or mSpeedBytes, so the row
 * id comes from the table and speed exists only in memory. The class is Serializable, so a whole
 * record can be serialized as one object.
 */
package com.zalnera.android.download.provider;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;

/**
 * One download record (a row of the "downloads" table).
 * mControl: 0 waiting, 1 running, 2 paused, 3 completed, 4 failed.
 */
public class DownloadInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * These are the values of the control column; DownloadHelper's counters treat 0 and 1 as in
     * progress.
     */
    public static final int CONTROL_WAITING = 0;
    public static final int CONTROL_RUNNING = 1;
    public static final int CONTROL_PAUSED = 2;
    public static final int CONTROL_COMPLETED = 3;
    public static final int CONTROL_FAILED = 4;

    /**
     * The _id of the row: 0 on a new object, filled in only by fromCursor, and never written by
     * toContentValues.
     */
    public int mId;
    /** Where the file is fetched from. */
    public String mUri;
    /** Local path of the file; a bare name is placed in the download directory when added. */
    public String mFileName;
    /**
     * DownloadRecordBuilder sets the hint to the file name; getAdDownloadInfoByName matches on it.
     */
    public String mHint;
    public String mMimeType;
    public String mTitle;
    public int mControl;
    public int mFailCode;
    public long mTotalBytes;
    public long mCurrentBytes;
    /** Bytes per second while running; not stored. */
    public long mSpeedBytes;

    /** "app", "game", "video", "ad", ... */
    public String channelType;
    /**
     * appSid, appPackage and appLink are the keys used by findBySid, findByPackage and findByLink.
     */
    public String appSid;
    public String appIcon;
    public String appPackage;
    public String appLink;
    /** Statistics URL requested once the app is installed. */
    public String tjInstallsuc;

    public long channelVid;
    public String channelName;
    public String channelPlaycode;
    public long videoId;
    public String videoTitle;

    public long createTime;

    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        // These column names must match the ones fromCursor reads and the ones DownloadHelper uses
        // in its selections. A renamed column makes look-ups miss, or makes fromCursor throw.
        values.put("uri", mUri);
        // mFileName is stored in the _data column, which getAdDownloadInfoByName matches with
        // LIKE.
        values.put("_data", mFileName);
        values.put("hint", mHint);
        values.put("mimetype", mMimeType);
        values.put("title", mTitle);
        values.put("control", mControl);
        values.put("fail_code", mFailCode);
        values.put("total_bytes", mTotalBytes);
        values.put("current_bytes", mCurrentBytes);
        values.put("channel_type", channelType);
        values.put("app_sid", appSid);
        values.put("app_icon", appIcon);
        values.put("app_package", appPackage);
        values.put("app_link", appLink);
        values.put("tj_installsuc", tjInstallsuc);
        values.put("channel_vid", channelVid);
        values.put("channel_name", channelName);
        values.put("channel_playcode", channelPlaycode);
        values.put("video_id", videoId);
        values.put("video_title", videoTitle);
        values.put("create_time", createTime);
        return values;
    }

    /**
     * Reads the current row of a cursor over all columns of the downloads table.
     */
    public static DownloadInfo fromCursor(Cursor c) {
        DownloadInfo info = new DownloadInfo();
        // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing, so the
        // cursor must include every column. queryOne catches that and returns null.
        info.mId = c.getInt(c.getColumnIndexOrThrow("_id"));
        info.mUri = c.getString(c.getColumnIndexOrThrow("uri"));
        info.mFileName = c.getString(c.getColumnIndexOrThrow("_data"));
        info.mHint = c.getString(c.getColumnIndexOrThrow("hint"));
        info.mMimeType = c.getString(c.getColumnIndexOrThrow("mimetype"));
        info.mTitle = c.getString(c.getColumnIndexOrThrow("title"));
        info.mControl = c.getInt(c.getColumnIndexOrThrow("control"));
        info.mFailCode = c.getInt(c.getColumnIndexOrThrow("fail_code"));
        info.mTotalBytes = c.getLong(c.getColumnIndexOrThrow("total_bytes"));
        info.mCurrentBytes = c.getLong(c.getColumnIndexOrThrow("current_bytes"));
        info.channelType = c.getString(c.getColumnIndexOrThrow("channel_type"));
        info.appSid = c.getString(c.getColumnIndexOrThrow("app_sid"));
        info.appIcon = c.getString(c.getColumnIndexOrThrow("app_icon"));
        info.appPackage = c.getString(c.getColumnIndexOrThrow("app_package"));
        info.appLink = c.getString(c.getColumnIndexOrThrow("app_link"));
        info.tjInstallsuc = c.getString(c.getColumnIndexOrThrow("tj_installsuc"));
        info.channelVid = c.getLong(c.getColumnIndexOrThrow("channel_vid"));
        info.channelName = c.getString(c.getColumnIndexOrThrow("channel_name"));
        info.channelPlaycode = c.getString(c.getColumnIndexOrThrow("channel_playcode"));
        info.videoId = c.getLong(c.getColumnIndexOrThrow("video_id"));
        info.videoTitle = c.getString(c.getColumnIndexOrThrow("video_title"));
        info.createTime = c.getLong(c.getColumnIndexOrThrow("create_time"));
        return info;
    }
}
