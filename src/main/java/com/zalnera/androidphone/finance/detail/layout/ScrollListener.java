/*
 * Keeps the subset strip in step with the list: on each scroll it asks the view for the page of
 * the visible rows and selects that subset.
 */
package com.zalnera.androidphone.finance.detail.layout;

import android.widget.AbsListView;

class ScrollListener implements AbsListView.OnScrollListener {
    final FinanceShortVodDetailView view;

    ScrollListener(FinanceShortVodDetailView view) {
        this.view = view;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {}

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {

        final int pageIndex = this.view.computePageIndex(firstVisibleItem, visibleItemCount,
                totalItemCount);
        this.view.selectSubset(pageIndex);
    }
}
