/*
 * On click, reports the row's video to its callback as selected, and does nothing until both the
 * callback and the video are set.
 */
package com.zalnera.androidphone.finance.detail.layout.item;

import android.view.View;

class VodVideoClickListener implements View.OnClickListener {
	final FinanceVodVideoView videoView;

	VodVideoClickListener(FinanceVodVideoView videoView) {
		this.videoView = videoView;
	}

	@Override
	public void onClick(View v) {
		if (videoView.callback != null && videoView.video != null)
			videoView.callback.onVideoSelected(videoView.video);
	}
}
