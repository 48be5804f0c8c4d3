/*
 * Shows a fired reminder as a title and content with OK and Cancel buttons. The alarm arrives as
 * JSON text in the JS_DATA extra, and its stored row is deleted as soon as the dialog opens.
 * JS_IS_NEW_TASK records whether the receiver launched the dialog outside a running activity, and
 * that flag decides how OK opens the target.
 */
package com.zalnera.androidphone.web.component.alarm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.database.JsAlarmDatabase;
import com.zalnera.android.data.model.h5.H5Info;
import com.zalnera.android.data.model.js.JsAlarm;
import com.zalnera.android.util.BaseActivity;
import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.ui.FirstActivity;
import com.zalnera.androidphone.ui.category.SchemeRouter;

public class JsAlarmDialogActivity extends BaseActivity {

	private TextView jsAlarmTitle;
	private TextView jsAlarmContent;
	private TextView jsAlarmCancel;
	private TextView jsAlarmOk;
	public static final String JS_DATA = "extra_js_data";
	public static final String JS_IS_NEW_TASK = "extra_js_is_new_task";
	
	boolean mIsNewTask = false;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_js_alarm);
	    
	    initView();
	    
	    // Without a parsable alarm there is nothing to show, so the activity closes at once.
	    if(getIntent().hasExtra(JS_DATA)) {
	    	
	    	JsAlarm alarm = JsAlarm.parse(getIntent().getStringExtra(JS_DATA));
	    	if(alarm == null) {
	    		finish();
	    	} else {
	    		JsAlarmDatabase.getInstance(JsAlarmDialogActivity.this).deleteAlarm(alarm.id, alarm.time, 0);
	    		// The flag is read only after a successful parse. It defaults to false, which
	    		// takes the direct-open path on OK.
	    		mIsNewTask = getIntent().getBooleanExtra(JS_IS_NEW_TASK, false);
	    		setData(alarm);
	    	}
	    	
	    } else {
	    	finish();
	    }
    }

	private void initView() {
		jsAlarmTitle = (TextView) findViewById(R.id.js_alarm_title);
		jsAlarmContent = (TextView) findViewById(R.id.js_alarm_content);
		jsAlarmCancel = (TextView) findViewById(R.id.js_alarm_cancel);
		jsAlarmOk = (TextView) findViewById(R.id.js_alarm_ok);
    }
	
	private void setData(final JsAlarm alarm) {
		jsAlarmTitle.setText(alarm.title);
		jsAlarmContent.setText(alarm.content);
		
		
		jsAlarmOk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// On the new-task path, OK starts FirstActivity with the MAIN action, the alarm
				// JSON as redirect and a startExtra marker, leaving navigation to that activity.
				// Otherwise the link is opened directly through SchemeRouter.
				if(mIsNewTask) {
					Intent i = new Intent();
	                i.putExtra("redirect", alarm.toString());
					i.setClass(JsAlarmDialogActivity.this, FirstActivity.class);
					i.setAction("android.intent.action.MAIN");
	                i.putExtra("startExtra", "js_reserve");
					startActivity(i);
					finish();
				} else {
					try {
						H5Info h5Info = new H5Info();
						h5Info.title = alarm.title;
						h5Info.link = alarm.link;
						h5Info.target = alarm.target;
						SchemeRouter.openItem(JsAlarmDialogActivity.this, h5Info, -1);
					} catch(Exception e) {
						// A routing failure is only logged, and the dialog still closes.
						LogUtils.error("jdoe js alarm jump error "+e, e);
					}
					finish();
				}
			}
		});
		jsAlarmCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
