/*
 * Keeps one reserved live programme with its start and end as text, an icon, category, channel,
 * alarm data and the time of reservation. The Date getters parse the text on each call and
 * compareTo orders by the text itself, so both depend on the fixed pattern. getChannelId and
 * getAlarmType fall back to vid and cid while their own values are unset.
 */
package com.zalnera.android.data.model;

import com.zalnera.android.commonclass.CommonModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A reserved live programme. Times are "yyyy-MM-dd HH:mm:ss"; cid is the content category
 * ("100" sports, "104" games, "106" finance). Sorted by start time, earliest first.
 */
public class LiveReserveItem extends CommonModel implements Comparable<LiveReserveItem> {
    private static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private String vid;
    private String title;
    private String startTime;
    private String endTime;
    private String iconUrl;
    private String cid;
    private String channelId;
    private String timeRange;
    /**
     * Starts empty rather than null, so the extra can be stored with the alarm without a null
     * check.
     */
    private String alarmExtra = "";
    private String alarmType;
    private long updateTime;

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public Date getStartDate() {
        return parse(startTime);
    }

    public Date getEndDate() {
        return parse(endTime);
    }

    public String getImageUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    /**
     * The live channel of the reservation; the vid when no separate channel id was set.
     */
    public String getChannelId() {
        return channelId != null ? channelId : vid;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getTimeRange() {
        return timeRange;
    }

    public void setTimeRange(String timeRange) {
        this.timeRange = timeRange;
    }

    public String getAlarmExtra() {
        return alarmExtra;
    }

    public void setAlarmExtra(String alarmExtra) {
        this.alarmExtra = alarmExtra;
    }

    /**
     * Type stored with the alarm; the cid when none was set.
     */
    public String getAlarmType() {
        return alarmType != null ? alarmType : cid;
    }

    public void setAlarmType(String alarmType) {
        this.alarmType = alarmType;
    }

    /**
     * When the reservation was made, in ms.
     */
    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public int compareTo(LiveReserveItem another) {
        // A null start time becomes "", which sorts before any set time. Every part of the pattern
        // is zero-padded and ordered from year down to second, so comparing the text gives the
        // same order as comparing the times; a start time in another format would break that
        // order.
        String a = startTime == null ? "" : startTime;
        String b = another == null || another.startTime == null ? "" : another.startTime;
        return a.compareTo(b);
    }

    private static Date parse(String value) {
        if (value == null) {
            return null;
        }
        try {
            // A new formatter is made per call because SimpleDateFormat instances must not be
            // shared between threads; text that does not fit the pattern throws, which is caught
            // below and gives null.
            return new SimpleDateFormat(TIME_PATTERN, Locale.CHINA).parse(value);
        } catch (ParseException e) {
            return null;
        }
    }
}
