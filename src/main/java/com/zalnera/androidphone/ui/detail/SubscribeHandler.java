/*
 * Runs on the UI thread and applies worker-task replies to SubscribeActivity. Message 3 refreshes
 * the favorites and recent lists, message 1 merges a page of channels, and message 2 marks an
 * empty page. Every message clears the loading flag.
 */
package com.zalnera.androidphone.ui.detail;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.model.ChannelInfo;

import java.util.HashMap;

class SubscribeHandler extends Handler {
		final SubscribeActivity activity;

	    SubscribeHandler(SubscribeActivity activity) {
	        this.activity = activity;
	    }

	    @Override
	    public void handleMessage(Message message) {
	      activity.loading = false;
	      if (message.what == 3) {
	        if (activity.adapter != null) {
	        	activity.watchedList = activity.subscribeList;
	        	activity.recentList = activity.recentDbList;
	          activity.adapter.notifyDataSetChanged();
	        }
	      }
	      else {
	    	  // Any page reply starts by assuming no more pages, so an empty page turns load-more
	    	  // off.
	    	  activity.hasMore = false;
	        activity.progressView.setVisibility(View.GONE);
	        if (message.what == 1) {
	        	activity.watchedList = activity.subscribeList;
	        	activity.recentList = activity.recentDbList;
	          HashMap<Long, ChannelInfo> map = (HashMap<Long, ChannelInfo>)message.obj;
	          // New entries are merged into channelMap; a vid already present takes the newer
	          // ChannelInfo.
	          if ((map != null) && (!map.isEmpty()))
	          {
	            if (activity.channelMap == null)
	            	activity.channelMap = map;
	            else {
	            	activity.channelMap.putAll(map);
	            }
	            // A page of fewer than 10 channels whose running total differs from the cursor's
	            // row count triggers a requery. For example, 7 new channels bringing the total to
	            // 17 against a 20-row cursor.
	            if ((map.size() < 10) && (activity.cursor != null) && (activity.cursor.getCount() != activity.channelMap.size())) {
	            	activity.cursor.requery();
	            }
	            activity.adapter.notifyDataSetChanged();
	            // Inside this branch the map is non-empty, so this always keeps load-more enabled
	            // and moves to the next page.
	            activity.hasMore = (map.size() > 0);
	            activity.pageIndex = (1 + activity.pageIndex);
	          }
	        }
	        else if ((message.what == 2) && ((activity.channelMap == null) || (activity.channelMap.isEmpty()))) {
	        	activity.findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
	        }

	        activity.listView.stopLoadMore();
	        activity.listView.stopRefresh();
	        
	        // Load-more stays enabled only after a non-empty page.
	        if (!activity.hasMore) {
	        	activity.listView.setPullLoadEnable(false);
	        } else {
	        	activity.listView.setPullLoadEnable(true);
	        }
	      }
	    }
}
