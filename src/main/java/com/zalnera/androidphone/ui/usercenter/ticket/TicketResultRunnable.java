/*
 * Applies one ticket page result on the UI thread. It stops the list's loading indicators, clears
 * the loading flag, and on success appends the page and updates paging. On failure it shows a
 * parse error toast when the network is up, or a network error toast when it is not.
 */
package com.zalnera.androidphone.ui.usercenter.ticket;

import com.ppfinance.androidphone.R;
import com.zalnera.android.util.NetworkUtils;
import com.zalnera.android.util.ToastUtil;

import java.util.ArrayList;

class TicketResultRunnable implements Runnable {
	
	final MovieTicketListActivity activity;
	
	final boolean success;
	
	final ArrayList list;
	
	TicketResultRunnable(MovieTicketListActivity activity, boolean success, ArrayList list) {
		this.activity = activity;
		this.success = success;
		this.list = list;
	}

	@Override
	public void run() {
		
		activity.listView.stopLoadMore();
		activity.listView.stopRefresh();
		activity.loading = false;
		activity.setLoading(false);
		if (success && list != null) {
			// A page shorter than 20 is taken as the last: 20 tickets keep hasMore true, while 7
			// set it false.
			if (list.size() < 20) {
				activity.hasMore = false;
			} else {
				activity.hasMore = true;
			}
			activity.page++;
			activity.adapter.addItems(list);
			activity.adapter.notifyDataSetChanged();
		} else {
			if (NetworkUtils.isNetworkAvailable(activity)) {
				ToastUtil.showShortMsg(activity.getApplicationContext(),
						activity.getString(R.string.hit_prase_json_failure));
			} else {
				ToastUtil.showShortMsg(activity.getApplicationContext(),
						activity.getString(R.string.network_err));
			}
		}

	}

}
