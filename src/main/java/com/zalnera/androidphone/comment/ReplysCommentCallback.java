/*
 * Applies one page of replies to a DramaAllReplysView. The view's hasMore flag tells the first
 * page from later ones: while it is false, a response is treated as a refresh result. That
 * response sets hasMore to true, which also makes the adapter show its header group; later
 * responses append to replys. The cursor from each success is stored in lastReplyId.
 */
package com.zalnera.androidphone.comment;

import android.view.View;

import com.zalnera.android.data.commentsv3.CommentCallback;
import com.zalnera.android.data.commentsv3.model.CommentItem;
import com.zalnera.android.data.commentsv3.model.CommentListResult;
import com.zalnera.android.data.commentsv3.model.CommentResult;

import java.util.ArrayList;
import java.util.List;

class ReplysCommentCallback implements CommentCallback {
    final DramaAllReplysView replysView;
    
    ReplysCommentCallback(DramaAllReplysView replysView) {
        this.replysView = replysView;
    }

    private void updateComments(List<CommentItem> replys) {
        // First page: ends the refresh, creates the list if needed, and enables pull-to-load only
        // if at least one reply exists.
        if (!replysView.hasMore) {
            replysView.hasMore = true;
            replysView.replysList.stopRefresh();
            if (replysView.replys == null) {
                replysView.replys = new ArrayList<CommentItem>();
            }
            if (replys != null && !replys.isEmpty()) {
                replysView.replys.addAll(replys);
            }
            if (replysView.replys.isEmpty()) {
            	replysView.replysList.setPullLoadEnable(false);
            } else {
                replysView.adapter.notifyDataSetChanged();
                replysView.replysList.setPullLoadEnable(true);
            }
        } else {
        	// Later page: ends the load-more state; an empty page shows the empty view through
        	// headerController and disables further loads.
        	replysView.replysList.stopLoadMore();
            if (replys != null && !replys.isEmpty()) {
                replysView.replys.addAll(replys);
                replysView.adapter.notifyDataSetChanged();
            } else {
            	replysView.headerController.showView(replysView.emptyView);
            	replysView.replysList.setPullLoadEnable(false);
            }
        }
    }
    
    @Override
    public void onFailure(int requestCode) {
        // A failed first page still sets hasMore, so the header group appears with whatever
        // replies are cached, and loading more is disabled.
        if (!replysView.hasMore) {
            replysView.hasMore = true;
            if (replysView.adapter != null) {
                replysView.adapter.notifyDataSetChanged();
            }
            replysView.replysList.stopRefresh();
            replysView.replysList.setPullLoadEnable(false);
        } else {
        	replysView.replysList.stopLoadMore();
        }
    }

    @Override
    public void onSuccess(CommentResult result) {
        // Null and non-list results are ignored, which leaves the loading layout visible.
        if (result != null && result instanceof CommentListResult) {
        	replysView.loadingLayout.setVisibility(View.GONE);
            replysView.lastReplyId = ((CommentListResult)result).getCursor();
            updateComments(((CommentListResult)result).getComments());
        }
    }
}
