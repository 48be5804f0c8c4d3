/*
 * Gives every CommentViewListener method an empty body, so subclasses override only the callbacks
 * they need. Because it is abstract, it is only used through such subclasses.
 */
package com.zalnera.androidphone.comment;

import android.app.Dialog;

import com.zalnera.android.data.commentsv3.model.CommentItem;

import java.util.List;

public abstract class EmptyCommentListener implements CommentViewListener {

    @Override
    public void setLoading(boolean isLoading) {
    }
    
    @Override
    public void showLoadingFooter() {
    }

    @Override
    public void setHotComments(List<CommentItem> hotComments) {
    }

    @Override
    public void showReplyCount(int count, boolean isShowReplyTitle) {
    }

    @Override
    public void addHotComment(CommentItem comment) {
    }

    @Override
    public void addReplyComment(CommentItem comment) {
    }

    @Override
    public void resetViews() {
    }

    @Override
    public void showListView() {
    }

    @Override
    public void setListVisible(boolean visible) {
    }

    @Override
    public void showEmptyView() {
    }

    @Override
    public void hideEmptyView() {
    }

    @Override
    public void setCommentCount(int count) {
    }

    @Override
    public void addSentComment(CommentItem sentComment) {
    }

    /**
     * Empty here, so a subclass that must stop a loading indicator after results or failures has
     * to override this and setLoading.
     */
    @Override
    public void onLoadComplete() {
    }

    @Override
    public void onReplySent() {
    }

    @Override
    public void onReplyDialogShown(Dialog dialog) {
    }

    @Override
    public void onCommentAdded(CommentItem comment) {
    }

}
