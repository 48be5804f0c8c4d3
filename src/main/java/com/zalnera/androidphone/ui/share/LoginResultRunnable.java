/*
 * Ends the OAuth login screen that a ShareActivityHolder references. On success it sets RESULT_OK,
 * otherwise it shows a short login-failure toast, and in both cases it then finishes the activity.
 */
package com.zalnera.androidphone.ui.share;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.ppfinance.androidphone.R;
import com.zalnera.android.util.LogUtils;

class LoginResultRunnable implements Runnable {
	final ShareActivityHolder owner;
	final boolean success;

	LoginResultRunnable(ShareActivityHolder owner, boolean success) {
		this.owner = owner;
		this.success = success;
	}

	@Override
	public void run() {
		try {
			if (success) {
				((OAuth20Activity) owner.activityRef.get()).setResult(Activity.RESULT_OK);
			} else {
				Toast.makeText((Context) owner.activityRef.get(), R.string.share_login_fail, Toast.LENGTH_SHORT).show();
			}
			((OAuth20Activity) owner.activityRef.get()).finish();
		} catch (Exception e) {
			LogUtils.error(e.toString());
		}
	}
}
