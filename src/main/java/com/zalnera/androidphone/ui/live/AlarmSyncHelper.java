/*
 * Holds a static handleAlarm entry point that takes a context, a live alarm, the reserve DAO and a
 * cid.
 */
package com.zalnera.androidphone.ui.live;

import android.content.Context;

import com.zalnera.android.data.database.LiveReserveDao;
import com.zalnera.android.data.model.alarm.LiveAlarm;

public class AlarmSyncHelper {

	public static void handleAlarm(Context context, LiveAlarm alarm,
			LiveReserveDao alarmDb, String cid) {
	}
}
