/*
 * Lists movie tickets of one status, fetched 20 per page. onCreate reads the status from the
 * intent and requests page 1. Each result is posted to the UI thread as a TicketResultRunnable,
 * which clears loading, advances page and sets hasMore. ListLoadListener reads those two flags to
 * decide whether to fetch more.
 */
package com.zalnera.androidphone.ui.usercenter.ticket;

import android.os.Bundle;
import android.view.View;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.util.BaseActivity;
import com.zalnera.androidphone.layout.EmptyView;
import com.zalnera.androidphone.layout.TitleBar;
import com.zalnera.androidphone.layout.refreshlist.PullToRefreshListView;

import java.util.ArrayList;

public class MovieTicketListActivity extends BaseActivity implements TicketListCallback {
	PullToRefreshListView listView = null;
	TicketListAdapter adapter = null;
	private View progressView = null;
	private EmptyView emptyView = null;
	/**
	 * Number of pages loaded so far; each request asks for page + 1, so 0 means nothing is loaded
	 * yet.
	 */
	int page = 0;
	private int status = 2;
	/**
	 * Set before each request and cleared by TicketResultRunnable; it keeps requests from
	 * overlapping.
	 */
	boolean loading = false;
	boolean hasMore = true;

	private void initViews() {
		TitleBar bar = (TitleBar) findViewById(R.id.title_bar);
		// Any status other than 2 or 1 gets the expired title.
		switch (status) {
		case 2:
			bar.setText(R.string.ticket_not_use);
			break;
		case 1:
			bar.setText(R.string.ticket_used);
			break;
		default:
			bar.setText(R.string.ticket_over_time);
			break;
		}
		
		progressView = findViewById(R.id.progress);

		listView = (PullToRefreshListView) findViewById(R.id.listview);
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(true);
		adapter = new TicketListAdapter(this);
		listView.setAdapter(adapter);
		listView.setPullAndRefreshListViewListener(new ListLoadListener(this));
		
		emptyView = (EmptyView) findViewById(R.id.list_empty);
		emptyView.setImageRes(R.drawable.no_data_movie_ticket);
		String title, subTitle;
		boolean isVip = AccountPreferences.isVip(this);
		// SVIP is checked first, so an account that is both SVIP and VIP gets the SVIP subtitle
		// and no buy button.
		if(AccountPreferences.isSVip(this)) {
			title = getString(R.string.ticket_vip_tips);
			subTitle = getString(R.string.ticket_svip_sub_tips);
			emptyView.setActionButton("", View.GONE);
		}else if(isVip) {
			title = getString(R.string.ticket_vip_tips);
			subTitle = getString(R.string.ticket_vip_sub_tips);
			emptyView.setActionButton("", View.GONE);
		}else {
			title = getString(R.string.ticket_tips);
			subTitle = getString(R.string.ticket_sub_tips);
			emptyView.setActionButton(getString(R.string.buy_vip), View.VISIBLE);
		}
		emptyView.setTitles(title, subTitle);
		emptyView.setBtOnClickListener(new VipClickListener(this));
	}

	final void loadTickets() {
		if (loading)
			return;

		loading = true;
		// Only the first page shows the full-screen progress view.
		if (page == 0)
			setLoading(true);

		// The arguments are the status, the 1-based page number and the page size of 20, which
		// TicketResultRunnable checks against.
		new TicketRequest(this, this).execute(status, page + 1, 20);
	}

	protected void setLoading(boolean loading) {
		if (loading) {
			progressView.setVisibility(View.VISIBLE);

			// Hides the empty view while nothing is loaded, so it does not appear during the first
			// load.
			if (adapter.isEmpty()) {
				emptyView.setVisibility(View.GONE);
				listView.setEmptyView((null));
			}
		} else {
			listView.setEmptyView(emptyView);
			progressView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onProgress(boolean statred, int total) {
	}

	@Override
	public void onResult(boolean success,
			ArrayList<MovieTicketInfo> tickets) {

		runOnUiThread(new TicketResultRunnable(this, success, tickets));

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_movie_ticket_list);
		// Without the status extra there is nothing to list, so the screen closes at once.
		if (getIntent() == null || !getIntent().hasExtra("extra_ticket_staus")) {
			finish();
			return;
		}
		
		status = getIntent().getIntExtra("extra_ticket_staus", status);
		initViews();
		loadTickets();
	}
}
