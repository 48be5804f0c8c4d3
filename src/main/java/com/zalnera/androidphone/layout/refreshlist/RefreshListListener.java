/*
 * PullToRefreshExpandableListView calls onRefreshStarted when a pull is released and onLoadMore at
 * the list end.
 */
package com.zalnera.androidphone.layout.refreshlist;

/**
 * Refresh and load-more requests of a pull-to-refresh list, for lists whose refresh is started
 * elsewhere and only reported here.
 */
public interface RefreshListListener {

    void onRefreshStarted();

    void onLoadMore();
}
