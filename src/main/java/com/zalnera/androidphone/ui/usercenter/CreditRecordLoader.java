/*
 * Fetches the credit point records as a Runnable that ScoreRecordFragment queues through
 * ThreadPool, and posts the outcome to the fragment's handler: code 17 with the list, or code 16
 * with a no-records text when the fetch returns null.
 */
package com.zalnera.androidphone.ui.usercenter;

import com.zalnera.android.data.DataService;
import com.zalnera.android.data.model.record.CreditPointRecord;

import java.util.ArrayList;

class CreditRecordLoader implements Runnable {
	final ScoreRecordFragment fragment;
	
	 CreditRecordLoader(ScoreRecordFragment fragment) {
	    this.fragment = fragment;
	}

	@Override
	public void run() {
		ArrayList<CreditPointRecord> records = DataService.get(fragment.context).getCreditPointRecords();
		if(records == null) {
			fragment.handler.sendMessage(fragment.handler.obtainMessage(16, "没有积分记录"));
		} else {
			fragment.handler.sendMessage(fragment.handler.obtainMessage(17, records));
		}
	}
}
