/*
 * Fragment for the home screen: a pull-to-refresh RecyclerView in a two-column grid. HomeParser
 * turns the response JSON into HomeData, and a HomeLayout holding that data is read by both the
 * adapter and the span lookup. The base list fragment drives loading: fetchData supplies the
 * request parameters, and onLoadSuccess and onLoadFail update the views. Loading is started by a
 * pull refresh or by a tap on the error page, both through loadData(-1), and an update check runs
 * once when the root view is first built.
 */
package com.zalnera.androidphone.finance.home;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ppfinance.androidphone.R;
import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.finance.base.BaseListFragment;
import com.zalnera.androidphone.finance.home.model.HomeData;
import com.zalnera.androidphone.finance.home.process.HomeLayout;
import com.zalnera.androidphone.finance.home.process.HomeParser;
import com.zalnera.androidphone.finance.view.pulllayout.PullLayout;
import com.zalnera.androidphone.finance.view.pulllayout.PullListener;
import com.zalnera.androidphone.update.UpdateChecker;

import org.json.JSONObject;

/**
 * 首页
 */
public class FinanceHomeFragment extends BaseListFragment implements PullListener {
	
	/**
	 * Package-visible so HomeSpanSizeLookup can read its items; it keeps the last data that parsed
	 * successfully.
	 */
	HomeLayout presenter;
	private PullLayout pullLayout;
	private RecyclerView recyclerView;
	private HomeParser dataModel;
	private View rootView;
	private HomeAdapter adapter;
	private View emptyView;
	
	private void checkUpdate(Activity context, View rootView) {
        if (context != null) {
            UpdateCheckCallback callback = new UpdateCheckCallback(this, context, rootView);
            // Runs on the shared thread pool, so it does not queue behind other AsyncTasks on the
            // serial executor.
            new UpdateChecker(1, callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Context[]{context});
        }
    }
	private void initViews(){
		pullLayout = (PullLayout) rootView.findViewById(R.id.pullLayout);
		pullLayout.setPullListner(this);
		recyclerView = (RecyclerView)rootView.findViewById(R.id.recyclerView);
		
		// Two spans per row: each item's spanSize from the layout decides whether it takes one
		// column or both.
		GridLayoutManager mGridLayoutManager = new GridLayoutManager(getActivity(), 2);
		recyclerView.setLayoutManager(mGridLayoutManager);
		
		initEmptyView();
		
		presenter = new HomeLayout();
		// The lookup reads presenter on every layout pass, so presenter must already exist here.
		mGridLayoutManager.setSpanSizeLookup(new HomeSpanSizeLookup(this));
	}
	
	private void initEmptyView() {
		emptyView = rootView.findViewById(R.id.empty_page);
		ImageView mEmptyImage = (ImageView)emptyView.findViewById(R.id.empty_image);
		TextView mEmptyText = (TextView)emptyView.findViewById(R.id.empty_text);
		emptyView.setOnClickListener(new RetryClickListener(this));
		mEmptyImage.setImageResource(R.drawable.finance_network_error);
		mEmptyText.setText("");
		emptyView.setVisibility(View.GONE);
	}
	
	@Override
	protected void showTitle() {
		// showTitle swaps the list out for the error page.
		emptyView.setVisibility(View.VISIBLE);
		pullLayout.setVisibility(View.GONE);
	}

	@Override
	protected void onLoadFail(final int id, final int errorCode, String s) {
		LogUtils.info("request data fail: " + s);
		pullLayout.finishRefresh();
		// Only this error code shows the error page, and only while no data has ever loaded. A
		// failed refresh therefore keeps the old content on screen.
		if(errorCode == 1048580){
			if(presenter.getData() == null)
				showTitle();
		}
	}
	
	@Override
	protected void onLoadSuccess(int requestId, JSONObject output) {
		// Content is shown before parsing. If parsing returns null, the earlier data and adapter
		// stay as they were.
		showContent();
		HomeData data = dataModel.parseHome(output);
		if(data != null){
			presenter.setData(data);
			if(adapter == null){
				adapter = new HomeAdapter();
				adapter.setDataSource(presenter);
				recyclerView.setAdapter(adapter);
			}else{
				// Setting the same adapter again makes the RecyclerView drop its current item
				// views and rebind from the new data.
				recyclerView.setAdapter(adapter);
			}
		}
		pullLayout.finishRefresh();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Both are assigned before super.onCreate runs.
		autoLoad = false;
		dataModel = new HomeParser();
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The root view is kept when the fragment's view is created again, so view lookup and the
		// update check happen only once per fragment.
		if(rootView == null){
			rootView = inflater.inflate(R.layout.finance_home_layout, null);
			initViews();
			checkUpdate(getActivity(), rootView);
        }
		// Called every time the view is created, including when the cached root view is reused.
		pullLayout.enableAutoRefresh();
		return rootView;
	}

	@Override
	protected String fetchData(int requestId) {
		return dataModel.getPlatformParam(getActivity());
	}
	
	protected void showContent() {
		pullLayout.setVisibility(View.VISIBLE);
		emptyView.setVisibility(View.GONE);
	}

	@Override
	public void onRefreshing() {
		// -1 is the request id used for every home load, including retry from the error page.
		loadData(-1);
	}

	@Override
	public void onRefreshComplete() {
		
	}

	@Override
	public void onLoading() {
		
	}

	@Override
	public void onLoadFinish() {
		
	}
}
