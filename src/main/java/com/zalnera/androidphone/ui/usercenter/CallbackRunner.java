/*
 * Runs a TaskCallback's background step on a new thread and reports back on the main thread.
 * onPostExecute runs if doInBackground returned normally, and onError runs if it threw; the
 * exception is logged first.
 */
package com.zalnera.androidphone.ui.usercenter;

import android.os.Handler;
import android.os.Looper;

import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.ui.base.task.TaskCallback;

/**
 * 执行一个 TaskCallback: doInBackground 在新线程, onPostExecute / onError 回到主线程
 */
final class CallbackRunner {

	/**
	 * Bound to the main looper, so posts land on the UI thread whichever thread makes them.
	 */
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	private CallbackRunner() {
	}

	static void run(final TaskCallback callback, final String arg) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean ok;
				try {
					callback.doInBackground(arg);
					ok = true;
				} catch (Exception e) {
					LogUtils.error("task error " + e, e);
					ok = false;
				}
				final boolean succeeded = ok;
				// Posted after the background step ends, so callbacks never run on the worker
				// thread.
				MAIN.post(new Runnable() {
					@Override
					public void run() {
						if (succeeded) {
							callback.onPostExecute(arg);
						} else {
							callback.onError();
						}
					}
				});
			}
		}).start();
	}
}
