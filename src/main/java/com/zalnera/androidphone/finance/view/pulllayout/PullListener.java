/*
 * Callbacks PullLayout fires as the header refreshes and completes and the footer loads and
 * finishes.
 */
package com.zalnera.androidphone.finance.view.pulllayout;

public interface PullListener
{
    /**
     * 在PullLayout拉动内容时, 如果触发刷新，会执行该回调
     */
    void onRefreshing();

    /**
     * 在调用PullLayout.finishRefresh()刷新完成后, 会执行该回调
     */
    void onRefreshComplete();

    void onLoading();

    void onLoadFinish();
}
