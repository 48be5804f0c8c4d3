/*
 * Books a live programme 45 minutes ahead through LiveReserveDao and LiveAlarmReceiver, then fires
 * the scheduled alarm at once through its PendingIntent. With MainActivity visible, the alarm
 * opens a dialog whose confirm button starts the finance player for programme 2003. With no
 * activity open, it posts a notification, and tapping it goes through FirstActivity, which then
 * starts the player.
 */
package com.zalnera.androidphone.ui.live;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.database.LiveReserveDao;
import com.zalnera.android.network.DateUtils;
import com.zalnera.androidphone.finance.MainActivity;
import com.zalnera.androidphone.finance.detail.FinanceVideoPlayActivity;
import com.zalnera.androidphone.host.Device;
import com.zalnera.androidphone.ui.FirstActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LiveAlarmReceiverTest {

    private Application app;
    /**
     * The formatted start time, kept so the dialog test can build the expected text from it.
     */
    private String startTime;

    /** Stores and schedules a booking of programme 2003 as the live card's book button does. */
    @Before
    public void book() {
        app = RuntimeEnvironment.getApplication();
        // The start is now plus 45 × 60000 = 2700000 ms and the end one hour later, both formatted
        // as yyyy-MM-dd HH:mm:ss.
        long start = System.currentTimeMillis() + 45 * 60000L;
        startTime = DateUtils.dateToString("" + start, "yyyy-MM-dd HH:mm:ss");
        String end = DateUtils.dateToString("" + (start + 3600000L), "yyyy-MM-dd HH:mm:ss");
        long row = LiveReserveDao.getInstance(app).addReserve("2003", "期货夜盘前瞻", startTime, end,
                System.currentTimeMillis(), 1, "http://img.example/live/2003.jpg", "106");
        // The row id returned by addReserve is passed on as an int to the scheduled alarm.
        LiveAlarmReceiver.scheduleAlarm(app, "2003", "期货夜盘前瞻", startTime, 0, (int) row);
    }

    private void fireAlarm() throws Exception {
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Sends the next scheduled alarm's PendingIntent directly, instead of waiting for its
        // time, then settles so the receiver's work runs.
        shadowOf(alarms).getNextScheduledAlarm().operation.send();
        Device.settle(300);
    }

    @Test
    public void inTheForegroundTheAlarmOpensTheDialogWhoseConfirmOpensThePlayer() throws Exception {
        // A built, visible MainActivity puts the app in the foreground, which is the branch that
        // opens the dialog.
        Robolectric.buildActivity(MainActivity.class).setup().visible();
        fireAlarm();
        Intent dialogIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(LiveAlarmDialogActivity.class.getName(), dialogIntent.getComponent().getClassName());
        Activity dialog = Device.launch(dialogIntent).get();
        TextView content = dialog.findViewById(R.id.live_alarm_content);
        // Characters 11 to 15 of "yyyy-MM-dd HH:mm:ss" are HH:mm, so "2003 start 20:15:00" style
        // values give "20:15" in the tip.
        assertEquals(dialog.getString(R.string.live_alarm_tip, startTime.substring(11, 16), "期货夜盘前瞻"),
                content.getText().toString());

        dialog.findViewById(R.id.live_alarm_confirm).performClick();
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals(FinanceVideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("2003", play.getStringExtra("contentid"));
        // The alarm route tags the player with view_from 9, and the dialog finishes once it has
        // started the player.
        assertEquals(9, play.getIntExtra("view_from", 0));
        assertEquals(true, dialog.isFinishing());
    }

    @Test
    public void inTheBackgroundTheAlarmPostsANotificationWhoseTapOpensThePlayerThroughTheStart() throws Exception {
        // No activity is built here, so the alarm takes the background branch and posts exactly
        // one notification.
        fireAlarm();
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        List<Notification> posted = notifications.getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("您预订的节目正在播出", shadowOf(posted.get(0)).getContentTitle().toString());
        assertEquals("期货夜盘前瞻", shadowOf(posted.get(0)).getContentText().toString());

        // The notification's tap goes to FirstActivity first; launching it and settling for 3 s
        // lets its routing start the player with the same content id.
        posted.get(0).contentIntent.send();
        Device.settle(300);
        Intent start = shadowOf(app).getNextStartedActivity();
        assertEquals(FirstActivity.class.getName(), start.getComponent().getClassName());
        Device.launch(start);
        Device.settle(3000);
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals(FinanceVideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("2003", play.getStringExtra("contentid"));
    }
}
