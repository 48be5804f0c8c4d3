/*
 * Connects the ticket list's pull gestures to MovieTicketListActivity. Pull refresh does nothing,
 * and load more fetches the next page.
 */
package com.zalnera.androidphone.ui.usercenter.ticket;

import com.zalnera.androidphone.layout.refreshlist.PullToRefreshListView.PullAndRefreshListViewListener;

class ListLoadListener implements
		PullAndRefreshListViewListener {
	
	final MovieTicketListActivity activity;
	
	ListLoadListener(MovieTicketListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// When a request is already in flight or the last page came back short, loading is stopped
		// at once, because no request will arrive to stop it.
		if (!activity.loading && activity.hasMore)
			activity.loadTickets();
		else
			activity.listView.stopLoadMore();
	}

}
