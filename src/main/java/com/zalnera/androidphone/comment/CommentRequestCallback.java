/*
 * Receives comment-fetch results for a CommentController and applies only those from the
 * controller's newest request. It holds the controller weakly and compares its own request id with
 * the controller's current one. The result is dropped when the controller is gone or has issued a
 * newer request.
 */
package com.zalnera.androidphone.comment;

import com.zalnera.android.data.commentsv3.CommentCallback;
import com.zalnera.android.data.commentsv3.model.CommentGroupResult;
import com.zalnera.android.data.commentsv3.model.CommentResult;
import com.zalnera.android.util.LogUtils;

import java.lang.ref.WeakReference;

class CommentRequestCallback implements CommentCallback {
    private WeakReference<CommentController> managerRef;
    private int requestId;
    
    public CommentRequestCallback(CommentController manager, int requestId) {
        this.managerRef = new WeakReference<CommentController>(manager);
        this.requestId = requestId;
    }

    @Override
    public void onFailure(int requestCode) {
        // On failure the loading state ends; a first load shows the list with a zero count, while
        // a later page only hides the empty view.
        if (managerRef != null && managerRef.get() != null) {
            CommentController manager = managerRef.get();
            if (requestId == manager.requestId) {
                if (manager.commentView != null) {
                    manager.commentView.onLoadComplete();
                    manager.commentView.setLoading(false);
                    if (manager.loaded) {
                        manager.commentView.hideEmptyView();
                    } else {
                        manager.commentView.showListView();
                        manager.commentView.setCommentCount(0);
                    }
                }
            }
        }
    }

    @Override
    public void onSuccess(CommentResult result) {
        if (managerRef != null && managerRef.get() != null) {
            CommentController manager = managerRef.get();
            if (requestId == manager.requestId) {
                if (manager.commentView != null) {
                    manager.commentView.setLoading(false);
                }
                // Only grouped results reach onCommentsLoaded; a null or other result just clears
                // the loading state.
                if (result != null && result instanceof CommentGroupResult) {
                    manager.onCommentsLoaded((CommentGroupResult) result);
                }
                LogUtils.error("get comment success");
            }
        }
    }
}
