/*
 * Callbacks through which CommentController, CommentRequestCallback and SendClickListener drive
 * the comment UI: loading state, list and empty-view visibility, counts, and adding hot, latest
 * and freshly sent items.
 */
package com.zalnera.androidphone.comment;

import android.app.Dialog;

import com.zalnera.android.data.commentsv3.model.CommentItem;

import java.util.List;

public interface CommentViewListener {
    public void setLoading(boolean isLoading);
    public void showLoadingFooter();
    /**
     * Still called by CommentController.onCommentsLoaded on a first load that has hot comments.
     */
    @Deprecated
    public void setHotComments(List<CommentItem> hotComments);
    public void showReplyCount(int count, boolean isShowReplyTitle);
    public void addHotComment(CommentItem comment);
    public void addReplyComment(CommentItem comment);
    public void resetViews();
    public void showListView();
    public void setListVisible(boolean visible);
    public void showEmptyView();
    public void hideEmptyView();
    public void setCommentCount(int count);
    public void addSentComment(CommentItem sentComment);
    public void onLoadComplete();
    public void onReplySent();
    public void onReplyDialogShown(Dialog dialog);
    public void onCommentAdded(CommentItem comment);
}
