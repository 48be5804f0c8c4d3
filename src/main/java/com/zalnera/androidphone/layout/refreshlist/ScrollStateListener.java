/*
 * Writes the list's scrolling and loadEnabled fields on every scroll-state change, then hands both
 * callbacks on to the list itself.
 */
package com.zalnera.androidphone.layout.refreshlist;

import android.widget.AbsListView;

/**
 * Tracks whether the list is scrolling; images are loaded again once it rests.
 */
final class ScrollStateListener implements AbsListView.OnScrollListener {

    final ScrollUnShowAsyncImageListView listView;

    ScrollStateListener(ScrollUnShowAsyncImageListView listView) {
        this.listView = listView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // True both while the finger scrolls and during a fling.
        listView.scrolling = scrollState != SCROLL_STATE_IDLE;
        // Loading pauses only during a fling, when rows pass too fast to be looked at.
        boolean enable = scrollState != SCROLL_STATE_FLING;
        // When a fling ends, loadEnabled turns true and invalidateViews redraws every row,
        // including those drawn while loading was off. In every other case the flag is just set,
        // and it is false during a fling.
        if (enable && !listView.loadEnabled) {
            listView.loadEnabled = true;
            listView.invalidateViews();
        } else {
            listView.loadEnabled = enable;
        }
        // The list's own handler runs after the flags are set, so it sees the new state.
        listView.onScrollStateChanged(view, scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        listView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }
}
