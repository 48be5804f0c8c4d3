/*
 * Shows the user's credit point records in a pull-to-refresh list. Loading runs a
 * CreditRecordLoader through ThreadPool, and ScoreRecordHandler takes the result, fills the
 * adapter and clears the loading and refreshing flags. A load starts on resume while the list is
 * empty, or on a pull to refresh.
 */
package com.zalnera.androidphone.ui.usercenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ppfinance.androidphone.R;
import com.zalnera.android.util.NetworkUtils;
import com.zalnera.android.util.ThreadPool;
import com.zalnera.androidphone.layout.refreshlist.PullToRefreshListView;

public class ScoreRecordFragment extends Fragment implements
		PullToRefreshListView.PullAndRefreshListViewListener {

	Context context = null;
	private View rootView = null;
	PullToRefreshListView listView = null;
	CreditRecordAdapter adapter = null;
	View progressView = null;

	boolean loading = false;
	boolean refreshing = false;
	/**
	 * Created with the fragment so both the loader and the no-network path can post to it.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new ScoreRecordHandler(this);

	private void loadRecords() {
		if (!loading) {
			// Without network, code 16 goes straight to the handler, which shows the text and
			// resets the flags and views.
			if (!NetworkUtils.isNetworkAvailable(context)) {
				handler.sendMessage(handler.obtainMessage(
						16,
						getString(R.string.network_err)));
			} else {
				// The progress view appears only for loads not started by a pull to refresh.
				if (!refreshing) {
					progressView.setVisibility(View.VISIBLE);

				}
				CreditRecordLoader creditLoader = new CreditRecordLoader(this);

				ThreadPool.add(creditLoader);
			}
		}
	}

	private void initViews(View view) {
		listView = (PullToRefreshListView) view
				.findViewById(R.id.score_record_list);
		progressView = view.findViewById(R.id.score_record_pb);

		adapter = new CreditRecordAdapter(context);
		listView.setAdapter(adapter);

		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);

		listView.setPullAndRefreshListViewListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();

		// The root view is inflated once and kept; on later calls it is taken out of its old
		// parent, since a view can have only one parent.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_score_record,
					container, false);

			initViews(rootView);
		}

		if (rootView.getParent() != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onLoadMore() {
	}

	@Override
	public void onRefresh() {
		if (!loading && !refreshing) {
			refreshing = true;
			loadRecords();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		if (getActivity() != null && !getActivity().isFinishing()
				&& adapter.isEmpty()) {
			loadRecords();
		}
	}

}
