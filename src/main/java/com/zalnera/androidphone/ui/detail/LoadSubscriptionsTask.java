/*
 * Reloads the favorites and recent-view lists off the UI thread and posts message 3. On that
 * message SubscribeHandler copies the lists into the ones the adapter reads and redraws the rows.
 * Unlike LoadMoreTask it fetches no channels.
 */
package com.zalnera.androidphone.ui.detail;

import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.database.FavoritesDatabase;
import com.zalnera.android.data.recent.RecentStore;

class LoadSubscriptionsTask implements Runnable {
		final SubscribeActivity activity;

	    LoadSubscriptionsTask(SubscribeActivity activity) {
	        this.activity = activity;
	    }

	    @Override
	    public void run() {
	      activity.subscribeList = FavoritesDatabase.getInstance(activity.getApplicationContext()).getFavorites(AccountPreferences.getUsername(activity.getApplicationContext()));
	      activity.recentDbList = new RecentStore(activity.getApplicationContext()).getAll();
	      activity.handler.sendEmptyMessage(3);
	    }
}
