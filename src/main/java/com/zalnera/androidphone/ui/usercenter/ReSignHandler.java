/*
 * Applies results posted by the re-sign callbacks to the activity: calendar refresh, network error
 * toast, the tips dialog, a finished sign-in, and error texts.
 */
package com.zalnera.androidphone.ui.usercenter;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

import com.ppfinance.androidphone.R;
import com.zalnera.android.util.ToastUtil;

import org.json.JSONObject;

class ReSignHandler extends Handler {
	final ReSignActivity activity;

	ReSignHandler(ReSignActivity reSignActivity) {
	    this.activity = reSignActivity;
	}

	@Override
	public void handleMessage(Message msg) {
	    // Every message enables the re-sign button again, whatever its code.
	    activity.reSignButton.setEnabled(true);
	    switch (msg.what) {
		    case 2454:
		    	activity.refreshCalendar();
		    	break;
	        case 2455:
	        	ToastUtil.showShortMsg(activity, R.string.network_error);  
	            break;
	        case 16: {
	        	if(msg.obj != null && msg.obj instanceof JSONObject) {
	        		JSONObject jo = (JSONObject)msg.obj;
	        		int currentScore = jo.optInt("haveNum", 0);
	        		int targetScore = jo.optInt("needNum", 0);
	        		
	        		// A negative needNum is taken as a date outside the allowed range; otherwise
	        		// the dialog gets the day stored by ReSignTipsCallback under _selected_day.
	        		if(targetScore < 0) {
	        			ToastUtil.showLongMsg(activity, "补签日期超出限制，请检查手机时间");
	        		} else {
	        			String selectedDay = jo.optString("_selected_day", "");
	        			activity.showReSignDialog(selectedDay, currentScore, targetScore);
	        		}
	        	}
	        	break;
	        }
	        case 2457: {
	        	ToastUtil.showShortMsg(activity, "补签成功");
	        	// msg.obj holds the date sent by ReSignCallback; after marking it, the selected
	        	// cell loses its highlight and the selection is cleared.
	        	activity.markSigned("" + msg.obj);
	        	activity.refreshCalendar();
	        	if(activity.selectedCell != null) {
					activity.selectedCell.setTextColor(Color.parseColor("#FF5E5E"));
					activity.selectedCell.setTextBackgroundColor(0);
					activity.selectedCell = null;
				}
	        	break;
	        }
	        case 17:
	        case 2456: {
	        	ToastUtil.showShortMsg(activity, "" + msg.obj);
	        	break;
	        }
	    }
	}
}
