/*
 * Serializable record of one server-side live reservation: its channel, its title, and start and
 * end time strings.
 */
package com.zalnera.android.data.model.alarm;

import java.io.Serializable;

/**
 * A live reservation kept on the server, to be merged into the local reservations. Times are
 * "yyyy-MM-dd HH:mm:ss".
 */
public class LiveAlarm implements Serializable {
    public String channelId;
    public String title;
    public String startTime;
    public String endTime;
}
