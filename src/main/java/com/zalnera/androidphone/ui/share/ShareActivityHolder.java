/*
 * Lets login results arrive from any thread without keeping the authorization screen alive, and
 * drops them once the screen is gone or finishing.
 */
package com.zalnera.androidphone.ui.share;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * 弱引用授权页, 授权结果可能来自其它线程, 统一回到界面线程处理
 */
class ShareActivityHolder {

	final WeakReference<Activity> activityRef;

	ShareActivityHolder(OAuth20Activity activity) {
		this.activityRef = new WeakReference<Activity>(activity);
	}

	void onLoginResult(boolean success) {
		Activity activity = activityRef.get();
		if (activity != null && !activity.isFinishing()) {
			// runOnUiThread runs the task at once if already on the UI thread, and posts it
			// otherwise.
			activity.runOnUiThread(new LoginResultRunnable(this, success));
		}
	}
}
