/*
 * Schedules and cancels wake-up broadcasts for reminders, and when one fires it opens
 * JsAlarmDialogActivity. addAlarm and cancelAlarm build the PendingIntent the same way, so a
 * cancel only affects an alarm set with the same request code.
 */
package com.zalnera.androidphone.web.component.alarm;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalnera.android.data.system.app.AppStatus;
import com.zalnera.androidphone.PPTVApplication;

public class JsAlarmReceiver extends BroadcastReceiver {

	public static final String ACTION_JS_ALARM = "com.zalnera.androidphone.action.JS_ALARM_PPTV";
	
	public static void addAlarm(Context context, long timeInMillis, String alarmData, int requestCode) {
		setAlarm(context, timeInMillis, alarmData, requestCode, 1);
	}

	public static void cancelAlarm(Context context, long timeInMillis, String alarmData, int requestCode) {
		setAlarm(context, timeInMillis, alarmData, requestCode, 0);
	}
	
	/**
	 * Action 1 sets a one-shot RTC_WAKEUP alarm at the given wall-clock time, action 0 cancels it,
	 * and any other value does nothing.
	 */
	private static void setAlarm(Context context, long timeInMillis, String alarmData, int requestCode, int action) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		if(am==null) return;
		
		Intent ai = new Intent(ACTION_JS_ALARM);
		ai.putExtra(JsAlarmDialogActivity.JS_DATA, alarmData);
		// FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with this action
		// and request code. Re-adding an alarm with the same code therefore updates its payload
		// instead of creating a second one.
		PendingIntent pi = PendingIntent.getBroadcast(context, requestCode, ai, PendingIntent.FLAG_UPDATE_CURRENT);
		
		switch (action) {
		case 0:
			am.cancel(pi);
			break;
		case 1:
			am.set(AlarmManager.RTC_WAKEUP, timeInMillis, pi);
			break;
		default:
			break;
		}
	}

	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (context == null || intent == null)
			return;
		// The application context is cast to the app's Application subclass, which supplies the
		// activity currently on top.
		Activity top = ((PPTVApplication) context.getApplicationContext()).getCurrentActivity();
		// In the foreground, the dialog is started from the visible activity and joins its task.
		// Otherwise it needs FLAG_ACTIVITY_NEW_TASK because a receiver context has no task, and OK
		// will then relaunch the app's entry activity.
		if (AppStatus.isForeground(context) && top != null) {
			intent.setClass(top, JsAlarmDialogActivity.class);
			intent.putExtra(JsAlarmDialogActivity.JS_IS_NEW_TASK, false);
			top.startActivity(intent);
		} else {
			// The background launch happens only for the reminder action.
			if (ACTION_JS_ALARM.equals(intent.getAction())) {
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra(JsAlarmDialogActivity.JS_IS_NEW_TASK, true);
				intent.setClass(context, JsAlarmDialogActivity.class);
				context.startActivity(intent);
			}
		}
	}
}
