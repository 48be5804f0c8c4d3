/*
 * Refresh-list listener. Pull-to-refresh does nothing, and load-more asks the fragment to refresh
 * comments only while its active flag is false.
 */
package com.zalnera.androidphone.finance.detail;

import com.zalnera.androidphone.layout.refreshlist.RefreshListListener;

class RefreshListener implements RefreshListListener {


    final FinanceLiveDetailFragment owner;

    RefreshListener(FinanceLiveDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRefreshStarted() {

    }

    @Override
    public void onLoadMore() {
        if (!owner.active) {
            owner.refreshComments();
        }
    }
}
