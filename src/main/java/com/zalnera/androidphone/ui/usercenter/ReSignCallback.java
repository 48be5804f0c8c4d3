/*
 * Sends a make-up sign-in for one date and turns the reply into a handler message: 2455 when no
 * reply came, 2457 carrying the date on success, 2456 carrying the message text otherwise.
 */
package com.zalnera.androidphone.ui.usercenter;

import android.os.Message;

import com.zalnera.android.data.DataService;
import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.ui.base.task.TaskCallback;

import java.net.URLDecoder;

import org.json.JSONObject;

class ReSignCallback implements TaskCallback {
	final ReSignActivity activity;

	private JSONObject response;
	final String signDate;
	
	 ReSignCallback(ReSignActivity activity, String date) {
	    this.activity = activity;
		this.signDate = date;
	}
	
	@Override
	public void onError() {
		activity.handler.sendEmptyMessage(2455);
	}

	@Override
	public void doInBackground(String pathName) {
		response = DataService.get(activity).doReSign(signDate);
	}

	@Override
	public void onPostExecute(String pathName) {
		if(response == null) {
			onError();
		} else {
			LogUtils.info("jdoe  reSign== >" + response);
			// optInt falls back to -1, so a reply missing flag counts as a failure.
			if (response.optInt("flag", -1) == 0) {
				activity.handler.sendMessage(activity.handler.obtainMessage(2457, signDate));
			} else {
				Message msg = activity.handler.obtainMessage();
				msg.what = 2456;
			
				try {
					// The message is URL-decoded as UTF-8; if decoding throws, the raw text is
					// sent instead.
					msg.obj = URLDecoder.decode(response.optString("message"), "UTF-8");
				} catch(Exception e) {
					msg.obj = response.optString("message");
				}
				activity.handler.sendMessage(msg);
			}
		}
	}
	
};
