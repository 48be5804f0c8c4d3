/*
 * Fetches the sign-in records of one day for ReSignActivity and caches the raw response string in
 * its dailyRecordMap under that day.
 */
package com.zalnera.androidphone.ui.usercenter;

import com.zalnera.android.data.DataService;
import com.zalnera.android.data.model.record.CardRecords;
import com.zalnera.androidphone.ui.base.task.TaskCallback;

class DailyCardRecordsCallback implements TaskCallback {
	final ReSignActivity activity;

	final String selectedDate;
	private CardRecords cardRecords;
	
	 DailyCardRecordsCallback(ReSignActivity activity, String date) {
	    this.activity = activity;
		selectedDate = date;
	}

	@Override
	public void onError() {
		activity.handler.sendEmptyMessage(2455);
	}

	@Override
	public void doInBackground(String pathName) {
		cardRecords = DataService.get(activity).getDailyCardRecords(selectedDate);
	}

	/**
	 * Only a non-null record with a non-null daily string is stored, then 2454 makes ReSignHandler
	 * refresh the calendar; otherwise no message is sent.
	 */
	@Override
	public void onPostExecute(String pathName) {
		if(cardRecords != null) {
			String response = cardRecords.getDailyRecords();
			if(response != null) {
				activity.dailyRecordMap.put(selectedDate, response);
				activity.handler.sendEmptyMessage(2454);
			}
		}
	}
}
