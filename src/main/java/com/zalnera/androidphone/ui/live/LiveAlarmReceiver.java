/*
 * Schedules and cancels wake-up alarms for reserved live programs and handles the broadcasts they
 * fire. When an alarm fires, the receiver opens LiveAlarmDialogActivity over the current activity
 * if the app is resumed and in the foreground. Otherwise it posts a notification whose tap sends a
 * second broadcast back here, which launches playback directly. The request code links the
 * scheduled alarm, its cancellation and the notification id.
 */
package com.zalnera.androidphone.ui.live;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.database.LiveReserveDao;
import com.zalnera.android.network.ParseUtil;
import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.PPTVApplication;

import java.util.Date;

public class LiveAlarmReceiver extends BroadcastReceiver {

	public static void scheduleAlarm(Context context, String vid, String title, String startTime, int viewFrom, int requestCode) {
		AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent("android.intent.action.LIVE_ALARM_PPFINANCE");
        intent.putExtra("vid", vid);
        intent.putExtra("title", title);
        intent.putExtra("start_time", startTime );
        intent.putExtra("request_code", requestCode);
        intent.putExtra("view_from", viewFrom);
        // The request code keeps PendingIntents for different reservations apart, since all of
        // them share one action.
        PendingIntent operation = PendingIntent.getBroadcast(context, requestCode, intent, 0);
        // If the start time does not parse, no alarm is set.
        Date date = ParseUtil.parseDate(startTime, "yyyy-MM-dd HH:mm:ss");
        if(date != null) {
        	long currentTime = date.getTime();
        	// Below API 19 set() may be delivered inexactly; API 19–22 uses setExact, and API 23+
        	// uses setExactAndAllowWhileIdle so the alarm also fires in Doze.
        	if (Build.VERSION.SDK_INT < 23) {
                if (Build.VERSION.SDK_INT >= 19) {
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, currentTime, operation);
                } else {
                    alarmManager.set(AlarmManager.RTC_WAKEUP, currentTime, operation);
                }
            } else {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, currentTime, operation);
            }
        }
	}

    /**
     * Builds an intent with the same action and uses the same request code as scheduleAlarm;
     * PendingIntent matching ignores extras, so that is enough to find the scheduled alarm.
     */
    public static void cancelAlarm(Context context, String vid, String title, String startTime, int viewFrom, int requestCode) {
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent("android.intent.action.LIVE_ALARM_PPFINANCE");
        intent.putExtra("vid", vid);
        intent.putExtra("title", title);
        intent.putExtra("start_time", startTime);
        intent.putExtra("view_from", viewFrom);
        PendingIntent operation = PendingIntent.getBroadcast(context, requestCode, intent, 0);
        alarmManager.cancel(operation);
    }

	@Override
	public void onReceive(Context context, Intent intent) {
		
		LogUtils.error("broadcast:onReceive");
		
		if(context == null || intent == null) {
			return;
		}
		
		// Assumes the application object is PPTVApplication; its current activity is used to
		// decide how to surface the alert.
		PPTVApplication appContext = (PPTVApplication) context.getApplicationContext();
        Activity activity = appContext.getCurrentActivity();

		if(intent != null && "android.intent.action.LIVE_ALARM_PPFINANCE".equals(intent.getAction())){
			
			// The dialog is shown only when the app is both resumed and in the foreground and has
			// a current activity; "old_task" makes later playback launch within the existing task.
			if(PPTVApplication.isResumed() && PPTVApplication.isForeground() && activity != null) {
				intent.setClass(activity, LiveAlarmDialogActivity.class);
				intent.putExtra("type", "old_task");
                activity.startActivity(intent);
			} else if(intent != null) {
				String title = intent.getStringExtra("title");
				int requestCode = intent.getIntExtra("request_code", 0);
				final NotificationManager msgMgr = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
				final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
						context);
				mBuilder.setAutoCancel(true);
				mBuilder.setOngoing(false);
				// -1 is DEFAULT_ALL, turning on default sound, vibration and lights.
				mBuilder.setDefaults(-1);
				mBuilder.setSmallIcon(R.drawable.notification_icon);
				mBuilder.setLargeIcon(BitmapFactory.decodeResource(
						context.getResources(), R.drawable.icon));
				if(title!=null)
					mBuilder.setContentText(title);
				mBuilder.setContentTitle("您预订的节目正在播出" );
				// The copy keeps every extra and only changes the action, so tapping the
				// notification returns here through the NOTIFICATION branch.
				Intent alertIntent = new Intent(intent);
				alertIntent.setAction("android.intent.action.LIVE_ALARM_PPFINANCE_NOTIFICATION");
				// The same request code as the alarm is safe here because the action differs, so
				// the two PendingIntents do not match.
				mBuilder.setContentIntent(PendingIntent.getBroadcast(context, requestCode, alertIntent, 0));
				// The request code also serves as the notification id, so a second alarm with the
				// same code replaces the earlier notification.
				msgMgr.notify(requestCode, mBuilder.build());
			}

			LogUtils.error("broadcast:onReceive android.intent.action.LIVE_ALARM_PPFINANCE");
		} else if(intent != null && "android.intent.action.LIVE_ALARM_PPFINANCE_NOTIFICATION".equals(intent.getAction())) {
			String title = intent.getStringExtra("title");
			String vid = intent.getStringExtra("vid");
			String startTime = intent.getStringExtra("start_time");
			int viewFrom = intent.getIntExtra("view_from", 0);
			// Without a foreground activity, "new_task" is used because starting an activity from
			// the receiver's context needs a new task.
			if(PPTVApplication.isForeground() && activity != null) {
				String cid = LiveReserveDao.getInstance(activity).getCid(vid, startTime);
				LiveAlarmDialogActivity.launchFromAlarm(activity, vid, cid, viewFrom, title, "old_task");
			} else {
				String cid = LiveReserveDao.getInstance(context).getCid(vid, startTime);
				LiveAlarmDialogActivity.launchFromAlarm(context, vid, cid, viewFrom, title, "new_task");
			}
			LogUtils.error("broadcast:onReceive android.intent.action.LIVE_ALARM_PPFINANCE_NOTIFICATION");
		}
	}

}
