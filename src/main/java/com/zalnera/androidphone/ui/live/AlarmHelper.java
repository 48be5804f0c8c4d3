/*
 * Decides whether a reserved live item can still be shown or reminded, and cancels its scheduled
 * system alarm. isAvailable relies on isRemindable for items whose end has passed.
 * cancelScheduledAlarm takes the alarm's request code from the reserve DAO so the cancel targets
 * the same PendingIntent it was scheduled with.
 */
package com.zalnera.androidphone.ui.live;

import android.content.Context;

import com.zalnera.android.data.account.AccountUtils;
import com.zalnera.android.data.database.LiveReserveDao;
import com.zalnera.android.data.model.LiveReserveItem;
import com.zalnera.android.network.DateUtils;

import java.util.Date;

public class AlarmHelper {

    public static void cancelScheduledAlarm(Context context,
                                            LiveReserveDao alarmDb, LiveReserveItem alarm, int viewFrom) {
        // A value below 0 means no request code is stored, so there is nothing to cancel and no
        // event is recorded.
        int requestCode = alarmDb.getIsRead(alarm.getVid(), alarm.getStartTime());
        if(requestCode > -1){
            LiveAlarmReceiver.cancelAlarm(context, alarm.getVid(), alarm.getTitle(), alarm.getStartTime(), viewFrom, requestCode);
            AccountUtils.recordUmengEvent(context, "live_alarm_cancel");
        }
    }

    /**
     * Only items whose cid is "100" can ever be remindable; every other cid returns false.
     */
    public static boolean isRemindable(LiveReserveItem item){
        String cid = item.getCid();
        Date today = new Date();
        boolean remindable = false;
        if("100".equals(cid)) {
            String date = DateUtils.dateToString(today, "yyyy-MM-dd");
            // The day difference is computed between the item's start time and today formatted as
            // yyyy-MM-dd; a result of -3 or more is remindable, so -3 passes and -4 does not.
            long days = DateUtils.getDays(item.getStartTime(), date);
            if(days >= -3){
                remindable = true;
            }
        }
        return remindable;
    }

    /**
     * Missing start or end dates make the item unavailable; an ended item stays available only
     * while it is remindable.
     */
    public static boolean isAvailable(LiveReserveItem item, Date date){
        Date startDate = item.getStartDate();
        Date endDate = item.getEndDate();

        boolean available = true;
        if (startDate == null || endDate == null) {
            available = false;
        } else if(endDate.compareTo(date) < 0 && !isRemindable(item)){
            available = false;
        }
        return available;
    }

}
