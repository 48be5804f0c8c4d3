/*
 * Cancels a program reminder. It reads the stored value for the alarm id and date, then deletes
 * that reservation. Only when both succeed does it restore the blue button, cancel the alarm with
 * the value it read, and log an event. The view's callback runs afterwards either way.
 */
package com.zalnera.androidphone.finance.detail.layout.item;

import android.view.View;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.account.AccountUtils;
import com.zalnera.android.data.database.LiveReserveDao;
import com.zalnera.android.data.model.StationProgram;
import com.zalnera.androidphone.ui.live.LiveAlarmReceiver;

// 取消提醒
class StationParadeCancelClickListener implements View.OnClickListener {
	final long alarmId;
	final String date;
	final StationProgram program;
	final int position;
	final FinanceStationParadeView paradeView;

	StationParadeCancelClickListener(FinanceStationParadeView paradeView, long alarmId, 
			String date, StationProgram program, int position) {
		this.paradeView = paradeView;
		this.alarmId = alarmId;
		this.date = date;
		this.program = program;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// Read before the delete, because the value is passed to cancelAlarm and the row is
		// removed on the next line.
		int isReadWithId = LiveReserveDao.getInstance(paradeView.context).getIsRead(alarmId + "", date);
		int result = LiveReserveDao.getInstance(paradeView.context).deleteReserve(alarmId + "", date);
		// Success needs a non-negative read value and exactly one deleted row. Otherwise the
		// button and the alarm are left as they are.
		if (isReadWithId > -1 && result == 1) {
			paradeView.button.setText("");
			paradeView.button.setTextColor(0xFF04ADF6);
			paradeView.button.setBackgroundResource(R.drawable.finance_button_blue_corner_bg);
			// 取消闹铃
			LiveAlarmReceiver.cancelAlarm(paradeView.context, alarmId + "", program.getChannelId(),
					date, position, isReadWithId);
			AccountUtils.recordUmengEvent(paradeView.context, "live_alarm_cancel");
		}
		if(paradeView.callback != null)
			paradeView.callback.execute();
	}
}
