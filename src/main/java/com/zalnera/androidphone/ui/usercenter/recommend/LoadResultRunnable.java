/*
 * Applies a finished recommendation load to the activity on the UI thread. It hides the progress
 * view and shows a toast on failure. Otherwise it wraps each RecommendInfo in a
 * RecommendItemFragment, adds it to the pager adapter and binds that adapter to the stack view.
 * The activity posts it from onResult through runOnUiThread.
 */
package com.zalnera.androidphone.ui.usercenter.recommend;

import android.view.View;

import com.ppfinance.androidphone.R;
import com.zalnera.android.util.ToastUtil;
import com.zalnera.androidphone.layout.stackview.StackGravity;
import com.zalnera.androidphone.layout.stackview.StackOrientation;

import java.util.ArrayList;

class LoadResultRunnable implements Runnable {

    final UserRecommendActivity activity;
    final boolean loadSucceeded;
    final ArrayList items;

    LoadResultRunnable(UserRecommendActivity activity, boolean loadSucceeded,
            ArrayList items) {
        this.activity = activity;
        this.loadSucceeded = loadSucceeded;
        this.items = items;
    }
    @Override
    public void run() {
        // The spinner is hidden before any check, so it disappears on success, failure and empty
        // results alike.
        activity.findViewById(R.id.progress).setVisibility(View.GONE);
        if (!loadSucceeded || items == null) {
            ToastUtil.showShortMsg(activity.getApplicationContext(), "数据加载失败");
            return;
        }

        // An empty list counts as success with nothing to show: no toast is shown, and the stack
        // view is given no adapter.
        if (items.isEmpty()) {
            return;
        }

        for (Object obj : items) {
            RecommendInfo info = (RecommendInfo)obj;
            activity.pagerAdapter.addFragment(RecommendItemFragment.newInstance(info));
        }

        activity.stackView.setAdapter(activity.pagerAdapter);
        // The stack shows at most two cards: with one item the count passed is 1, and with five
        // items it is 2.
        activity.stackView.setStackLayout(Math.min(items.size(), 2),
                StackOrientation.VERTICAL, 0.9F, 0.75f, 0.5f, StackGravity.CENTER);
        activity.pagerAdapter.notifyDataSetChanged();
    }
}
