/*
 * Handles the list's pull gestures. Load-more fetches the next page only while more pages are
 * expected. Refresh restarts from page 0 after dropping loaded channels and selections.
 */
package com.zalnera.androidphone.ui.detail;

import android.widget.TextView;

import com.ppfinance.androidphone.R;
import com.zalnera.androidphone.layout.refreshlist.PullToRefreshListView;

class SubscribeRefreshListener implements PullToRefreshListView.PullAndRefreshListViewListener {
		final SubscribeActivity activity;

	    SubscribeRefreshListener(SubscribeActivity activity) {
	        this.activity = activity;
	    }

	    @Override
	    public void onLoadMore() {
	      if (activity.hasMore) {
	    	  activity.loadMore();
	        return;
	      }
	      // Without more pages, only the footer's loading state is stopped.
	      activity.listView.stopLoadMore();
	    }

	    @Override
	    public void onRefresh() {
	      // A refresh during a fetch is ignored. Notifying first empties the list, since getCount
	      // falls to 0 with an empty channelMap.
	      if (!activity.loading) {
	    	  if (activity.channelMap != null) {
	        	  activity.channelMap.clear();
	          }
	          activity.selectedVids.clear();
	          activity.pageIndex = 0;
	          ((TextView)activity.findViewById(R.id.recent_delete_has_selected)).setText(activity.getString(R.string.recent_delete_has_selected, 0));
	          activity.adapter.notifyDataSetChanged();
	          activity.loadMore();
	        }
	      }
}
