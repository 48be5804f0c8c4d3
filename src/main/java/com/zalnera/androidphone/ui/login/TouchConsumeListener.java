/*
 * Touch listener that consumes every event it receives, so touches on its view go no further.
 */
package com.zalnera.androidphone.ui.login;

import android.view.MotionEvent;
import android.view.View;

class TouchConsumeListener implements android.view.View.OnTouchListener {
	final LoginActivity activity;

	TouchConsumeListener(LoginActivity activity) {
		this.activity = activity;
	}

	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
