/*
 * Fetches one page of subscribed channels on a worker thread and hands the result to the UI thread
 * through the activity's handler. Message 1 carries a vid-keyed map; message 2 means an empty
 * page.
 */
package com.zalnera.androidphone.ui.detail;

import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.database.FavoritesDatabase;
import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.android.data.recent.RecentStore;

import java.util.HashMap;
import java.util.List;

class LoadMoreTask implements Runnable {
		final SubscribeActivity activity;
	    final int page;

	    LoadMoreTask(SubscribeActivity activity, int page) {
	        this.activity = activity;
	        this.page = page;
	    }

	    @Override
	    public void run() {
	      List<ChannelInfo> list = activity.pushManager.getSubscriptions(page);
	      // The first page also reloads the favorites and recent lists, which the handler copies
	      // into the lists the adapter reads.
	      if (page == 0) {
	    	  activity.subscribeList = FavoritesDatabase.getInstance(activity.getApplicationContext()).getFavorites(AccountPreferences.getUsername(activity.getApplicationContext()));
	    	  activity.recentDbList = new RecentStore(activity.getApplicationContext()).getAll();
	      }
	      if ((list == null) || (list.isEmpty())) {
	    	  activity.handler.sendEmptyMessage(2);
	        return;
	      }
	      HashMap<Long, ChannelInfo> channelMap = new HashMap<Long, ChannelInfo>();
	      for (ChannelInfo channel : list) {
	        // A vid repeated within the page keeps its last ChannelInfo.
	        channelMap.put(channel.getVid(), channel);
	      }
	      activity.handler.sendMessage(activity.handler.obtainMessage(1, channelMap));
	    }
}
