package com.zalnera.androidphone.layout.refreshlist;

/**
 * Refresh and load-more requests of the reply lists; the same events as
 * {@link PullAndRefreshListViewListener}.
 */
public interface PullRefreshListener extends PullAndRefreshListViewListener {
}
