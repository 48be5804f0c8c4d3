/*
 * Example reaction to pull events: refresh and load ask the activity to finish them two seconds
 * later, and a completed refresh rebinds the list.
 */
package com.zalnera.androidphone.finance.view.pulllayout;

import com.zalnera.android.util.LogUtils;

class ExampleRefreshListener implements PullListener{
	
	final PullLayoutExampleActivity activity;
	final ExampleListAdapter adapter;
	
	ExampleRefreshListener(PullLayoutExampleActivity activity, ExampleListAdapter adapter){
		this.activity = activity;
		this.adapter = adapter;
	}

	@Override
	public void onRefreshing() {
		LogUtils.info("dev onRefreshing");
		activity.stopRefresh();
	}

	@Override
	public void onRefreshComplete() {
		LogUtils.info("dev onRefreshComplete");
		// Runs after finishRefresh marks the header complete, so the list redraws while that state
		// shows.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onLoading() {
		activity.stopLoading2();
		LogUtils.info("dev onLoading");
	}

	@Override
	public void onLoadFinish() {
		LogUtils.info("dev onLoadFinish");
	}
	
};
