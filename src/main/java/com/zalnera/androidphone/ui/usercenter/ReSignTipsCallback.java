/*
 * Asks for the re-sign tips of one day and hands the reply to ReSignHandler: 2455 when no reply
 * came, 16 with the result object on success, 17 with the message text on failure.
 */
package com.zalnera.androidphone.ui.usercenter;

import android.os.Message;

import com.zalnera.android.data.DataService;
import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.ui.base.task.TaskCallback;

import java.net.URLDecoder;

import org.json.JSONObject;

class ReSignTipsCallback implements TaskCallback {
	final ReSignActivity activity;

	final String selectedDay;
	private JSONObject tipsResponse;
	
	 ReSignTipsCallback(ReSignActivity activity, String day) {
	    this.activity = activity;
		this.selectedDay = day;
	}

	@Override
	public void onError() {
		activity.handler.sendEmptyMessage(2455);
	}

	@Override
	public void doInBackground(String pathName) {
		tipsResponse = DataService.get(activity).getReSignTips(selectedDay);
	}

	@Override
	public void onPostExecute(String pathName) {
		if(tipsResponse == null) {
			onError();
		} else {
			LogUtils.info("jdoe == >" + tipsResponse);
			Message msg = activity.handler.obtainMessage();
			
			if (tipsResponse.optInt("flag", -1) == 0) {
				try {
					// The day is added to the result under _selected_day so the handler can pass
					// it to the dialog; if result is absent, put throws, the catch leaves msg.obj
					// null, and the handler's instanceof check then skips the dialog.
					JSONObject jo = tipsResponse.optJSONObject("result");
					jo.put("_selected_day", selectedDay);
					msg.obj = jo;
				} catch(Exception e) {}
				msg.what = 16;
			} else {
				try {
					msg.obj = URLDecoder.decode(tipsResponse.optString("message"), "UTF-8");
				} catch(Exception e) {
					msg.obj = tipsResponse.optString("message");
				}
				msg.what = 17;
			}
			activity.handler.sendMessage(msg);
		}
	}
}
