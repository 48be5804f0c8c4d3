/*
 * Handles the activity's messages: 0x1234 (sent as 4660) runs the bind-phone check, and 39319
 * starts the P2P SDK. Other messages are ignored.
 */
package com.zalnera.androidphone.finance;

import android.os.Handler;
import android.os.Message;

import com.zalnera.androidphone.ui.bindphone.UiHelper;

class MainHandler extends Handler {

	final MainActivity activity;

	MainHandler(MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0x1234:
			UiHelper.checkBindPhone(activity, new TabCheckCallback(this));
			break;
		case 39319:
			activity.startP2PService();
			break;
		default:
			break;

		}
	}
}
