/*
 * Routes both pull-to-refresh and load-more to DramaAllReplysView.getReplys; ReplysCommentCallback
 * then tells the two apart through the view's hasMore flag.
 */
package com.zalnera.androidphone.comment;

import com.zalnera.androidphone.layout.refreshlist.PullRefreshListener;

class ReplysRefreshListener implements PullRefreshListener {
    final DramaAllReplysView replysView;
    
    ReplysRefreshListener(DramaAllReplysView replysView) {
        this.replysView = replysView;
    }

    @Override
    public void onRefresh() {
        replysView.getReplys();        
    }

    @Override
    public void onLoadMore() {
        replysView.getReplys();
    }
}
