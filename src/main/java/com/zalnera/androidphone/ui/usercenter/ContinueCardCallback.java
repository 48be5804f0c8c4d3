/*
 * Loads the continuous sign-in records for the SignActivity and reports the outcome to its handler
 * by message code.
 */
package com.zalnera.androidphone.ui.usercenter;

import com.zalnera.android.data.DataService;
import com.zalnera.android.data.model.record.CardRecords;
import com.zalnera.androidphone.ui.base.task.TaskCallback;

class ContinueCardCallback implements TaskCallback {

	final SignActivity activity;
	
	 ContinueCardCallback(SignActivity activity) {
	    this.activity = activity;
	    continueRecords = null;
	}
	
	private CardRecords continueRecords;
	@Override
	public void onError() {
		activity.handler.sendEmptyMessage(2455);
	}

	/**
	 * Runs before onPostExecute and leaves the result in continueRecords, which stays null if the
	 * fetch returned nothing.
	 */
	@Override
	public void doInBackground(String pathName) {
		continueRecords = DataService.get(activity).getContinueCardRecords();
	}

	/**
	 * A null result sends 2456; otherwise the records go into activity.continueData before 2452 is
	 * sent, so the handler can read them.
	 */
	@Override
	public void onPostExecute(String pathName) {
		if(continueRecords != null) {
			activity.continueData = continueRecords.getContinueRecords();
			activity.handler.sendEmptyMessage(2452);
		} else {
			activity.handler.sendEmptyMessage(2456);
		}
	}
}
