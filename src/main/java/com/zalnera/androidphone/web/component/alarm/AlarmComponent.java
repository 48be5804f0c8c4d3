/*
 * Connects JavaScript reminder calls to local storage and the system alarm service. Each call
 * unwraps a data field from the request JSON, parses it, updates JsAlarmDatabase, and then
 * schedules or cancels broadcasts through JsAlarmReceiver. Adding inserts the row before
 * scheduling, and both cancel paths delete rows as well as pending alarms, which keeps the
 * database and AlarmManager in step. Pending alarms are matched by a request code derived from id,
 * time and type, so cancelling must use the same values that adding used.
 */
package com.zalnera.androidphone.web.component.alarm;

import android.app.Activity;
import android.text.TextUtils;

import com.zalnera.android.data.database.JsAlarmDatabase;
import com.zalnera.android.data.model.js.JsAlarm;
import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.web.component.BaseWebComponent;
import com.zalnera.androidphone.web.JsApiMethod;
import com.zalnera.androidphone.web.NativeContext;
import com.zalnera.androidphone.web.ResultCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AlarmComponent extends BaseWebComponent {

	@Override
	public boolean handleUrl(NativeContext context, String url,
			ResultCallback callback) {
		return true;
	}

	@Override
	public String getUrlPattern() {
		return "";
	}

	@JsApiMethod(name = "addAlarm")
	public void addAlarm(String object, NativeContext nativeContext, ResultCallback callback) {
		// As in the other alarm methods, invalid input returns without any callback.
		if(TextUtils.isEmpty(object) || nativeContext == null || !(nativeContext.context instanceof Activity)) {
			return;
		}
		
		try {
		    String data = getData(object);
			JsAlarm jsAlarm = JsAlarm.parse(data);
			// An alarm without a time or id is rejected. The thrown exception reaches the
			// Throwable catch and is reported as error 100.
			if(jsAlarm == null || jsAlarm.time==0 || jsAlarm.id==0) throw new Exception("");
			
			// An alarm the database already finds is reported through the catch below with code 99
			// and the message from this exception.
			if(JsAlarmDatabase.getInstance(nativeContext.context).findAlarm(jsAlarm)!=null) {
				throw new UnsupportedOperationException("已有该预定数据");
			}
			
			long result = JsAlarmDatabase.getInstance(nativeContext.context).insertAlarm(jsAlarm);
			// A negative insert result is reported as error -1, and no system alarm is set.
			if(result>=0) {
				LogUtils.error("jdoe"+"add alarm data id =>"+result);
				
				// The alarm's toString() text becomes the broadcast payload, which
				// JsAlarmDialogActivity later parses back with JsAlarm.parse.
				JsAlarmReceiver.addAlarm(nativeContext.context, jsAlarm.time, jsAlarm.toString(), genRequestCode(jsAlarm));
				callback.onSuccess("{\"result\":1}");
			} else {
				callback.onError(-1, "");
			}
		} catch(UnsupportedOperationException ex) {
			callback.onError(99, ex.getMessage()); 
		} catch(Throwable e) {
		    LogUtils.error(""+e, e);
			callback.onError(100, e.getMessage());
		}
	}
	
	@JsApiMethod(name = "cancelAlarm")
	public void cancelAlarm(String object, NativeContext nativeContext, ResultCallback callback) {
		if(TextUtils.isEmpty(object) || nativeContext == null || !(nativeContext.context instanceof Activity)) {
			return;
		}
		
		try {
		    String data = getData(object);
			JsAlarm jsAlarm = JsAlarm.parse(data);
			if(jsAlarm == null || jsAlarm.time==0 || jsAlarm.id==0) throw new Exception("");
			
			// The row and the pending alarm are both located from the request's values, so these
			// must equal the ones used when the alarm was added.
			JsAlarmDatabase.getInstance(nativeContext.context).deleteAlarm(jsAlarm.id, jsAlarm.time, jsAlarm.type);
			JsAlarmReceiver.cancelAlarm(nativeContext.context, jsAlarm.time, jsAlarm.toString(), genRequestCode(jsAlarm));
			callback.onSuccess("{\"result\":1}");
		} catch(Throwable e) {
		    LogUtils.error(""+e, e);
			callback.onError(100, e.getMessage());
		}
	}
	
	@JsApiMethod(name = "cancelAllAlarm")
    public void cacelAllAlarm(String object, NativeContext nativeContext, ResultCallback callback) {
        if(TextUtils.isEmpty(object) || nativeContext == null || !(nativeContext.context instanceof Activity)) {
            return;
        }
        
        try {
            String data = getData(object);
            JSONObject json = new JSONObject(data);
            // Alarms of this type are read before their rows are deleted, because their ids and
            // times are still needed to rebuild each request code for cancelling. A missing type
            // defaults to 0.
            ArrayList<JsAlarm> list = JsAlarmDatabase.getInstance(nativeContext.context).getAlarmsByType(json.optInt("type", 0));
            
            JsAlarmDatabase.getInstance(nativeContext.context).deleteAlarmsByType(json.optInt("type", 0));
            if(list!=null) {
                for(JsAlarm alarm : list) {
                    JsAlarmReceiver.cancelAlarm(nativeContext.context, alarm.time, alarm.toString(), genRequestCode(alarm));
                }
                    
            }
            callback.onSuccess("{\"result\":1}");
        } catch(Throwable e) {
            LogUtils.error(""+e, e);
            callback.onError(100, e.getMessage());
        }
    }
	
	@JsApiMethod(name = "getAllAlarm")
    public void getAlarmList(String object, NativeContext nativeContext, ResultCallback callback) {
        if(TextUtils.isEmpty(object) || nativeContext == null || !(nativeContext.context instanceof Activity)) {
            return;
        }
        
        try {
            String data = getData(object);
            JSONObject json = new JSONObject(data);
            
            // A missing or empty list still succeeds, with an empty JSON array.
            ArrayList<JsAlarm> list = JsAlarmDatabase.getInstance(nativeContext.context).getAlarmsByType(json.optInt("type", 0));
            JSONArray jarray = new JSONArray();
            if(list!=null && !list.isEmpty()) {
                for(JsAlarm alarm : list) {
                    // Each alarm's toString() must be valid JSON text; otherwise the JSONObject
                    // constructor throws and the whole call fails with code 100.
                    jarray.put(new JSONObject(alarm.toString()));
                }
                callback.onSuccess(jarray.toString());
            } else {
            	callback.onSuccess(jarray.toString());
            }
            
        } catch(Throwable e) {
            LogUtils.error(""+e, e);
            callback.onError(100, e.getMessage());
        }
    }
    
    /**
     * Unwraps the nested data field and throws when it is missing or empty; the thrown message
     * includes the raw input.
     */
    private String getData(String alarmInfo) throws Throwable {
    	JSONObject json = new JSONObject(alarmInfo);
    	String data = json.optString("data");
    	if(TextUtils.isEmpty(data)) throw new Exception("数据解析出错"+alarmInfo);
    	return data;
    }
    /**
     * 根据预约数据生成requestCode
     */
	private int genRequestCode(JsAlarm jsAlarm) {
		// The time is cast to int before summing. For example, id 5, time 1000 and type 2 give
		// 1007. JsAlarmReceiver matches PendingIntents by this code, so add and cancel must
		// compute it from the same values.
		int requestCode = Math.abs(jsAlarm.id+(int)jsAlarm.time+jsAlarm.type); 
		return requestCode;
	}
}
