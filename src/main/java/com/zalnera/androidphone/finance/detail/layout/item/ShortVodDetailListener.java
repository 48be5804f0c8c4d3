/*
 * Relays events from the short video detail view to the owning show-all view's callback. Back asks
 * it to refresh, selection passes the video on, and both are dropped while no callback is set.
 */
package com.zalnera.androidphone.finance.detail.layout.item;

import com.zalnera.android.data.model.Video;
import com.zalnera.androidphone.finance.detail.layout.OnVideoSelectListener;

class ShortVodDetailListener implements OnVideoSelectListener {
	final ShowAllVodClickListener parent;

	ShortVodDetailListener(ShowAllVodClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onBackClicked() {
		if (parent.owner.callback != null) {
			parent.owner.callback.refresh();
		}
	}

	@Override
	public void onVideoSelected(Video video) {
		if (parent.owner.callback != null) {
			parent.owner.callback.onVideoSelected(video);
		}
	}
}
