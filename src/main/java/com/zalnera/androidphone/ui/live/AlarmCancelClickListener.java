/*
 * Closes the live-alarm dialog without launching playback when its cancel button is tapped, then
 * logs the finish.
 */
package com.zalnera.androidphone.ui.live;

import android.view.View;

import com.zalnera.android.util.LogUtils;

class AlarmCancelClickListener implements View.OnClickListener {

	final LiveAlarmDialogActivity activity;

	AlarmCancelClickListener(LiveAlarmDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
		LogUtils.error("broadcast:finish");
	}
	
	
}
