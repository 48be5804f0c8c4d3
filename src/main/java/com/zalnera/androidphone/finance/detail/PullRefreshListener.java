/*
 * Pull-list listener for the VOD detail list. Pull-to-refresh is disabled in onCreateView, so
 * onRefresh does nothing. Load-more fetches comments only while the fragment's hasMore flag is
 * false, and VodCommentListener.setListVisible sets that flag.
 */
package com.zalnera.androidphone.finance.detail;

import com.zalnera.androidphone.layout.refreshlist.PullAndRefreshListViewListener;

class PullRefreshListener implements PullAndRefreshListViewListener {
    final VodDetailFragment fragment;

    PullRefreshListener(VodDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        if (!fragment.hasMore) {
            fragment.loadMoreComments();
        }
    }
}
