/*
 * Holds one programme of a day's schedule: its title, start and end times of the day and the
 * channel it belongs to. The times carry no date, so a full time needs the date of the LiveSection
 * that lists the programme.
 */
package com.zalnera.android.data.model;

import java.io.Serializable;

/**
 * One programme of a live channel's schedule; start and end are "HH:mm:ss" of the day.
 */
public class StationProgram implements Serializable {
    private String title;
    private String startTime;
    private String endTime;
    private String channelId;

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

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
}
