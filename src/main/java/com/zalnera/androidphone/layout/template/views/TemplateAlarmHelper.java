/*
 * Passes every reminder operation straight to LiveReserveDao, with a reminder keyed by its channel
 * id and start time as strings. Only getReserves adds behaviour of its own.
 */
package com.zalnera.androidphone.layout.template.views;

import android.content.Context;

import com.zalnera.android.data.database.LiveReserveDao;
import com.zalnera.android.data.model.LiveReserveItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Live reminders of the template rows, kept in the reservations table. An alarm is found by
 * channel id and start time.
 */
final class TemplateAlarmHelper {

    private final LiveReserveDao dao;

    TemplateAlarmHelper(Context context) {
        // The dao is fetched once here and then used by every method.
        dao = LiveReserveDao.getInstance(context);
    }

    /**
     * The alarm's request code, or -1 when none is set.
     */
    int findAlarmId(String channelId, String startTime) {
        return dao.getIsRead(channelId, startTime);
    }

    /**
     * Number of reminders removed.
     */
    int removeAlarm(String channelId, String startTime) {
        return dao.deleteReserve(channelId, startTime);
    }

    /**
     * Row id of the stored reminder, or -1 when it could not be stored.
     */
    long addAlarm(String channelId, String title, String startTime, String endTime, long updateTime,
                  int isRead, String extra, String type) {
        return dao.addReserve(channelId, title, startTime, endTime, updateTime, isRead, extra, type);
    }

    /**
     * All stored reservations.
     */
    List<LiveReserveItem> getReserves() {
        List<LiveReserveItem> list = dao.getAllReserves();
        // A null result from the dao becomes an empty list, so callers can iterate without a null
        // check.
        return list == null ? new ArrayList<LiveReserveItem>() : list;
    }
}
