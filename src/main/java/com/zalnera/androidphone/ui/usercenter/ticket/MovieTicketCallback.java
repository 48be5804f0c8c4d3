/*
 * Writes a summary of a ticket request into the activity's subtitle, counting the tickets with
 * status 2.
 */
package com.zalnera.androidphone.ui.usercenter.ticket;

import java.util.ArrayList;

/**
 * 观影券总览: 统计各状态张数, 显示在副标题上
 */
class MovieTicketCallback implements TicketListCallback {
	final MovieTicketActivity activity;

	MovieTicketCallback(MovieTicketActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgress(boolean started, int total) {
	}

	@Override
	public void onResult(boolean success, ArrayList<MovieTicketInfo> tickets) {
		// The result may arrive after the activity is finishing, or before its subtitle exists, so
		// both cases drop it.
		if (activity.isFinishing() || activity.subTitleView == null) {
			return;
		}
		if (!success || tickets == null) {
			activity.subTitleView.setText("");
			return;
		}
		int notUsed = 0;
		for (MovieTicketInfo info : tickets) {
			// Only status 2 counts. For example, statuses 2, 1, 2, 0 give a count of 2.
			if (info.status == 2) {
				notUsed++;
			}
		}
		activity.subTitleView.setText(notUsed > 0 ? "你有 " + notUsed + " 张未使用的观影券" : "暂无可用的观影券");
	}
}
