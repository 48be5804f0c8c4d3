/*
 * Handles the dialog's confirm tap by launching playback for the reserved program with the stored
 * vid, cid and title, recording the confirmation in the reserve table, and closing the dialog.
 */
package com.zalnera.androidphone.ui.live;

import android.view.View;

import com.zalnera.android.util.LogUtils;

import java.util.Date;

class AlarmConfirmClickListener implements View.OnClickListener {

	final LiveAlarmDialogActivity activity;
	final String vid , cid ,title, startTime;
	AlarmConfirmClickListener(LiveAlarmDialogActivity activity, String vid, String cid, String title, String startTime) {
		this.activity = activity;
		this.vid = vid;
		this.cid = cid;
		this.title = title;
		this.startTime = startTime;
	}

	@Override
	public void onClick(View v) {
		// The launch style comes from the type the dialog read from its intent ("old_task" or
		// "new_task"), so it must be set before this click can occur.
		LiveAlarmDialogActivity.launchFromAlarm(activity, vid, cid, 9, title, activity.type);
		// Writes status 1 with the current time, replacing the 0 that onCreate wrote when the
		// dialog opened.
		activity.alarmDb.updateReserve(vid, startTime , new Date().getTime() , 1);
		activity.finish();
		LogUtils.error("broadcast:finish");
	}
	
	
}
