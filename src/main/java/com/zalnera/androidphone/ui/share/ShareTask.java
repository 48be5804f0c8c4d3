/*
 * Holds one pending share: a channel id, the data and an optional callback. The activity arrives
 * later through setActivity, and execute builds the channel's ShareTarget from it and dispatches
 * the data. The callback receives the target's code, where 200 means success, or 1 when the
 * channel is unsupported.
 */
package com.zalnera.androidphone.ui.share;

import android.app.Activity;

/**
 * 一次待执行的分享. 由 ShareAssitActivity 提供界面上下文后直接分享, 结果交给 callback.
 */
public class ShareTask {

	final int channelId;
	final ShareData info;
	final ShareCallback callback;
	private Activity activity;

	public ShareTask(int channelId, ShareData info, ShareCallback callback) {
		this.channelId = channelId;
		this.info = info;
		this.callback = callback;
	}

	/**
	 * 新浪微博和人人(有字数限制)先进入编辑页
	 */
	boolean needsEditor() {
		// Channel 3 is the id that ShareTargetRenren reports.
		return channelId == ShareHelper.SINA_SHARE || channelId == 3;
	}

	void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void execute() {
		// Without an activity, execute returns quietly and the callback is never invoked.
		if (activity == null) {
			return;
		}
		ShareTarget target = ShareTarget.createChannel(activity, channelId);
		if (target == null || info == null) {
			report(1, "unsupported share channel");
			return;
		}
		int code = target.dispatchShare(info);
		report(code, code == 200 ? "OK" : "FAILED");
	}

	private void report(int code, String message) {
		if (callback != null) {
			callback.onShareResult(channelId, code, message);
		}
	}
}
