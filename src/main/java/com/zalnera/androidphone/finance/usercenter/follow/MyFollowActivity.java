/*
 * Shows the current user's followed producers in a vertical list, or an empty-state view when
 * there are none. initContent styles the toolbar, wires a FollowAdapter into the RecyclerView,
 * shows the loading view and starts the first load through FollowManager with a FollowLoadCallback
 * holding this activity. showFollowList swaps list and empty view and hands the data to the
 * adapter. onResume redraws from the manager's current list only while needsReload is true.
 */
package com.zalnera.androidphone.finance.usercenter.follow;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.follow.model.bean.Producer;
import com.zalnera.androidphone.finance.base.BaseBarActivity;
import com.zalnera.androidphone.finance.data.follow.FollowManager;

import java.util.List;

/**
 * 我的关注
 */
public class MyFollowActivity extends BaseBarActivity {

    private RecyclerView recyclerView;
    private FollowAdapter adapter;
    private View emptyView;
    View loadingView;
    FollowManager followManager;
    boolean needsReload = false;

    @Override
    protected void initContent() {
        setTitle(R.string.my_follow);
        setNavigationIconEnabled(true);
        getToolbar().setNavigationIcon(R.drawable.back_icon_deep_gray);
        setToolbarBackgroundResource(R.color.finance_my_follow_title_bar);
        // Opaque ARGB colour: alpha ff, a near-black grey.
        setTitleColor(0xff1a1a1a);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        emptyView = findViewById(R.id.empty_view);
        loadingView = findViewById(R.id.loading);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new FollowAdapter();
        recyclerView.setAdapter(adapter);
        // Starts false so the first onResume after creation does not redraw. Nothing in this class
        // sets it to true.
        needsReload = false;
        followManager = FollowManager.getInstance(this);
        /**
         * 首次加载
         */
        loadingView.setVisibility(View.VISIBLE);
        // The loading view is made visible before the request starts; this class never hides it
        // again.
        followManager.loadFollowList(new FollowLoadCallback(this));
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Reads the list straight from the singleton rather than the cached followManager field,
        // and starts no new load.
        if (needsReload)
            showFollowList(FollowManager.getInstance(this).getFollowList());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.finance_my_follow;
    }

    void showFollowList(List<Producer> producerList) {
        // Null and zero-size lists both count as empty. The adapter still receives the list, even
        // when it is null.
        if (producerList == null || producerList.size() <= 0)
            showEmptyState(true);
        else
            showEmptyState(false);
        adapter.setData(producerList);
        // Full refresh, since the whole data set may have changed.
        adapter.notifyDataSetChanged();
    }

    private void showEmptyState(boolean isEmpty) {
        if (isEmpty) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

}
