/*
 * Feeds comment events into the items list of a FinanceLiveDetailFragment, in the same way
 * VodCommentListener does for the VOD page. Count headers (CommentTypeItem type 2) and loading
 * footers (type 1) are appended, sent comments are inserted after the last count header, and hot
 * and reply comments go through the owner's addComment. The load-more state of the list view
 * follows setListVisible, and the owner's refreshAdapter runs when loading completes, when a
 * comment is added and when a sent comment is inserted.
 */
package com.zalnera.androidphone.finance.detail;

import android.app.Dialog;
import android.view.View;

import com.zalnera.android.data.commentsv3.model.CommentItem;
import com.zalnera.androidphone.comment.EmptyCommentListener;
import com.zalnera.androidphone.finance.detail.model.BaseItem;
import com.zalnera.androidphone.finance.detail.model.item.CommentGroup;
import com.zalnera.androidphone.finance.detail.model.item.CommentTypeItem;

import java.util.Iterator;

class LiveCommentListener extends EmptyCommentListener {
    final FinanceLiveDetailFragment owner;

    LiveCommentListener(FinanceLiveDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void showReplyCount(int count, boolean changed) {
        // The count is updated on every type-2 header; a new header is appended only when none
        // exists, and it takes changed as its selected flag.
        boolean findCmt = false;
        for (Iterator iterator = owner.items.iterator(); iterator.hasNext();) {
            BaseItem item = (BaseItem) iterator.next();
            if (item instanceof CommentTypeItem && ((CommentTypeItem) item).type == 2) {
                ((CommentTypeItem) item).count = count;
                findCmt = true;
            }
        }

        if (!findCmt) {
            CommentTypeItem item = new CommentTypeItem();
            item.type = 2;
            item.count = count;
            item.selected = changed;
            owner.items.add(item);
        }
    }

    @Override
    public void hideEmptyView() {
        owner.listView.stopLoadMore();
    }

    @Override
    public void setCommentCount(int count) {
    }

    @Override
    public void setListVisible(boolean visible) {
        // active is kept as the opposite of visible, while pull-to-load follows visible.
        owner.active = !visible;
        owner.listView.setPullLoadEnable(visible);
    }

    @Override
    public void setLoading(boolean loading) {
    }

    @Override
    public void onLoadComplete() {
        owner.loadingView.setVisibility(View.GONE);
        owner.refreshAdapter();
    }

    @Override
    public void showEmptyView() {
        owner.headerController.setEmptyView(owner.emptyView);
    }

    @Override
    public void onReplyDialogShown(Dialog dialog) {
        owner.dialog = dialog;
    }

    @Override
    public void onCommentAdded(CommentItem item) {
        if (owner.getActivity() instanceof DetailHost) {
            ((DetailHost) owner.getActivity()).onItemChanged(item);
        }
        owner.refreshAdapter();
    }

    @Override
    public void showLoadingFooter() {
        CommentTypeItem item = new CommentTypeItem();
        item.type = 1;
        owner.items.add(item);
    }

    @Override
    public void addSentComment(CommentItem item) {
        // Finds the last type-2 header: with headers at 2 and 5 the comment is inserted at 6.
        int commentPosition = -1;
        for (int i = 0; i < owner.items.size(); i++) {
            if (owner.items.get(i) instanceof CommentTypeItem && ((CommentTypeItem) owner.items.get(i)).type == 2) {
                commentPosition = i;
            }
        }

        // With no header the sent comment is dropped and nothing is refreshed.
        if (commentPosition != -1) {
            CommentGroup group = new CommentGroup();
            group.comment = item;
            owner.items.add(commentPosition + 1, group);
            owner.refreshAdapter();
        }
    }

    @Override
    public void addHotComment(CommentItem item) {
        // Hot and reply comments both go through the owner's addComment.
        owner.addComment(item);
    }

    @Override
    public void addReplyComment(CommentItem item) {
        owner.addComment(item);
    }

}
