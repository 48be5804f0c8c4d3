/*
 * Shows the reminder dialog for a reserved live program and routes the user's choice into
 * playback. onCreate reads vid, title, start time and type from the intent, marks the reservation
 * as seen, looks up the cid, and hands these to the confirm and cancel listeners. launchFromAlarm
 * is also called straight from the receiver when a notification is tapped. It picks a content-id
 * launch or a video-object launch by cid, and a type of "new_task" routes the play intent through
 * FirstActivity.
 */
package com.zalnera.androidphone.ui.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.database.LiveReserveDao;
import com.zalnera.android.data.model.LiveProgram;
import com.zalnera.android.network.DateUtils;
import com.zalnera.android.network.ParseUtil;
import com.zalnera.android.util.BaseActivity;
import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.finance.detail.FinanceVideoPlayActivity;
import com.zalnera.androidphone.ui.FirstActivity;

import java.util.Date;

public class LiveAlarmDialogActivity extends BaseActivity {

	/**
	 * Created in onCreate and used by the confirm listener, so it is non-null whenever a button
	 * can be clicked.
	 */
	LiveReserveDao alarmDb;
	private View confirmButton,cancelButton;
	private TextView contentText;

	/**
	 * Copied from the intent's "type" extra and passed back into launchFromAlarm when the user
	 * confirms.
	 */
	String type = "";

	/**
	 * Starts playback from a numeric content id, sent as a string extra with play_type 2.
	 */
	private static void launchByContentId(Context context, long contentId, int viewFrom, String type) {
		Intent intent = new Intent(context, FinanceVideoPlayActivity.class);
		intent.putExtra("contentid", contentId+"");
		intent.putExtra("play_type", 2);
		intent.putExtra("view_from", viewFrom);
		// For "new_task" the play intent is carried as the "redirect" extra of a new-task launch
		// of FirstActivity, because this can run from a non-activity context such as the receiver.
		if ("new_task".equals(type)) {
			Intent intentPage = new Intent();
			intentPage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intentPage.putExtra("redirect", intent);
			intentPage.setClass(context, FirstActivity.class);
			intentPage.setAction(Intent.ACTION_MAIN);
			intentPage.putExtra("startExtra", "reserve");
			intent = intentPage;
		}
		// CLEAR_TOP goes on whichever intent is finally started, the play intent or its
		// FirstActivity wrapper.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	/**
	 * Starts playback from a LiveProgram object, sent with play_type 3 and the cid.
	 */
	private static void launchByVideo(Context context, LiveProgram video, int viewFrom, String cid, String type) {
		Intent intent = new Intent(context, FinanceVideoPlayActivity.class);
		intent.putExtra("video", video);
		intent.putExtra("play_type", 3);
		intent.putExtra("view_from", viewFrom);
		intent.putExtra("cid", cid);
		if ("new_task".equals(type)) {
			Intent intentPage = new Intent();
			intentPage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intentPage.putExtra("redirect", intent);
			intentPage.setClass(context, FirstActivity.class);
			intentPage.setAction(Intent.ACTION_MAIN);
			intentPage.putExtra("startExtra", "reserve");
			intent = intentPage;
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	public static void launchFromAlarm(Context context, String vid, String cid, int viewFrom, String title, String type) {
		LiveProgram video = new LiveProgram();
		video.setVid(ParseUtil.parseLong(vid));
		video.setTitle(title);
		// Only cid "106" and "107" start anything; any other cid, including null from a failed
		// lookup, does nothing.
		if("106".equals(cid)) {
			launchByContentId(context, ParseUtil.parseLong(vid), viewFrom, type);
		} else if("107".equals(cid)) {
			launchByVideo(context, video, viewFrom, cid, type);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtils.error("broadcast:onCreate");
		setContentView(R.layout.live_alarm_activity);

		alarmDb = new LiveReserveDao(this);

		contentText = (TextView) findViewById(R.id.live_alarm_content);
		confirmButton = findViewById(R.id.live_alarm_confirm);
		cancelButton = findViewById(R.id.live_alarm_cancel);

		// Requires the launching intent to carry extras; these come from the alarm broadcast that
		// LiveAlarmReceiver forwards.
		Bundle bundle = getIntent().getExtras();
		String vid = bundle.getString("vid");
		String title = bundle.getString("title");
		String startTime = bundle.getString("start_time");
		type = bundle.getString("type");

		// Keeps only hour and minute, so a start time ending in 20:30:00 displays as 20:30.
		String time = DateUtils.stringToString(startTime, "yyyy-MM-dd HH:mm:ss", "HH:mm");
		// Status 0 marks the reminder as shown; the confirm listener later overwrites it with 1.
		alarmDb.updateReserve(vid, startTime, new Date().getTime(), 0);
		// The cid is looked up by vid and start time because the alarm intent does not carry it.
		String cid = alarmDb.getCid(vid, startTime);
		contentText.setText(getString(R.string.live_alarm_tip, time ,title));
		confirmButton.setOnClickListener(new AlarmConfirmClickListener(this ,vid, cid, title, startTime));
		cancelButton.setOnClickListener(new AlarmCancelClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		LogUtils.error("broadcast:onResumse");
	}
}
