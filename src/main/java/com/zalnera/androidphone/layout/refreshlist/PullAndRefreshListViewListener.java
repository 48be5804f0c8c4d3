/*
 * Called back by the pull-to-refresh lists when the user pulls to refresh or reaches the end.
 */
package com.zalnera.androidphone.layout.refreshlist;

/**
 * Pull-down refresh and load-more requests of a pull-to-refresh list.
 */
public interface PullAndRefreshListViewListener {

    void onRefresh();

    void onLoadMore();
}
