/*
 * Forwards both scroll callbacks to a ScrollStateListener that it creates for the given list. That
 * listener updates the list's scrolling and loadEnabled fields, then calls the list's own scroll
 * handlers, so this class adds no state of its own.
 */
package com.zalnera.androidphone.layout.refreshlist;

import android.widget.AbsListView;

/**
 * Scroll listener installed when a caller sets one on the list: it keeps the list's own scrolling
 * state up to date, as {@link ScrollStateListener} does.
 */
final class ScrollDelegateListener implements AbsListView.OnScrollListener {

    private final ScrollStateListener state;

    ScrollDelegateListener(ScrollUnShowAsyncImageListView listView) {
        state = new ScrollStateListener(listView);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        state.onScrollStateChanged(view, scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        state.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }
}
