/*
 * Sets a reminder for a station program. A click stores a reservation through LiveReserveDao. If a
 * row id comes back, it grays the parade view's button, schedules an alarm with that id and
 * records an analytics event. After that, whatever the result, it resets the detail state and runs
 * the view's callback if one is set.
 */
package com.zalnera.androidphone.finance.detail.layout.item;

import android.view.View;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.account.AccountUtils;
import com.zalnera.android.data.database.LiveReserveDao;
import com.zalnera.android.data.model.StationProgram;
import com.zalnera.android.network.ParseUtil;
import com.zalnera.androidphone.ui.detail.util.DetailHelper;
import com.zalnera.androidphone.ui.live.LiveAlarmReceiver;

import java.util.Date;

// 提醒
class StationParadeAlarmClickListener implements View.OnClickListener {
	final String channel;
	final StationProgram program;
	final long alarmId;
	final String date;
	final String title;
	final int position;
	final FinanceStationParadeView paradeView;

	StationParadeAlarmClickListener(FinanceStationParadeView paradeView, 
			long alarmId, StationProgram program, String programTitle, 
			String date, String channelName, int position) {
		this.paradeView = paradeView; 
		this.alarmId = alarmId;
		this.program = program;
		this.title = programTitle;
		this.date = date;
		this.channel = channelName;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The alarm id goes in as a string, together with the channel id, title, date, the current
		// time in milliseconds and the fixed values shown.
		long id = LiveReserveDao.getInstance(paradeView.context).addReserve(alarmId+"", program.getChannelId(), title, date,
				new Date().getTime(), 1, channel, "107");
		// A non-negative id means the reservation was stored. Only then is the button restyled and
		// the alarm scheduled, with the row id converted from long to int through its string form.
		if (id > -1) {
			paradeView.button.setText("");
			paradeView.button.setTextColor(0xFFAAAAAA);
			paradeView.button.setBackgroundResource(R.drawable.finance_button_gray_bg);

			// 设置闹铃
			LiveAlarmReceiver.scheduleAlarm(paradeView.context, alarmId+"", program.getChannelId(), title, position, ParseUtil.parseInt(id+""));
			AccountUtils.recordUmengEvent(paradeView.context, "live_alarm_click");
		}
		// Runs whether or not the reservation was stored.
		DetailHelper.resetState(paradeView.context, "");
		if(paradeView.callback != null)
			paradeView.callback.execute();
	}
}
