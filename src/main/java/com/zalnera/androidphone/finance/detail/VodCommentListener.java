/*
 * Feeds comment events from the fragment's CommentController into VodDetailFragment.items, which
 * the adapter renders. Count headers (CommentTypeItem type 2) and loading footers (type 1) are
 * appended, and sent comments are inserted just after the last count header. Hot and reply
 * comments are appended through addComment, which does not redraw, so they appear on the next
 * refreshList, for example from onLoadComplete.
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

class VodCommentListener extends EmptyCommentListener {
    final VodDetailFragment fragment;

    VodCommentListener(VodDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void showReplyCount(int count, boolean changed) {
        // Every existing type-2 header gets the new count; a header is appended only when none
        // exists, and it takes changed as its selected flag.
        boolean findCmt = false;
        Iterator iterator = this.fragment.items.iterator();

        while (iterator.hasNext()) {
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
            this.fragment.items.add(item);
        }

    }

    @Override
    public void hideEmptyView() {
        this.fragment.listView.stopLoadMore();
    }

    @Override
    public void setCommentCount(int count) {
    }

    @Override
    public void setListVisible(boolean visible) {
        // hasMore is set to the opposite of visible; PullRefreshListener loads more only while
        // hasMore is false.
        this.fragment.hasMore = !visible;
        this.fragment.listView.setPullLoadEnable(visible);
    }

    @Override
    public void setLoading(boolean loading) {
    }

    @Override
    public void onLoadComplete() {
        // Hides the loading overlay shown by loadVodInfo and redraws the list.
        this.fragment.loadingLayout.setVisibility(View.GONE);
        this.fragment.refreshList();
    }

    @Override
    public void showEmptyView() {
        // loadComments clears this again by passing null before each reload.
        this.fragment.commentHeader.setEmptyView(this.fragment.emptyView);
    }

    @Override
    public void onReplyDialogShown(Dialog dialog) {
        // Stored so that dismissDialog can close it later.
        this.fragment.dialog = dialog;
    }

    @Override
    public void onCommentAdded(CommentItem item) {
        if (this.fragment.getActivity() instanceof DetailHost) {
            ((DetailHost) this.fragment.getActivity()).onItemChanged(item);
        }
        this.fragment.refreshList();
    }

    @Override
    public void showLoadingFooter() {
        CommentTypeItem item = new CommentTypeItem();
        item.type = 1;
        this.fragment.items.add(item);
    }

    @Override
    public void addSentComment(CommentItem item) {
        // Finds the last type-2 header: with headers at 2 and 5 the comment is inserted at 6, and
        // with no header it is dropped.
        int commentPosition = -1;
        for (int i = 0; i < this.fragment.items.size(); i++) {
            if (this.fragment.items.get(i) instanceof CommentTypeItem && ((CommentTypeItem) this.fragment.items.get(i)).type == 2) {
                commentPosition = i;
            }
        }

        if (commentPosition != -1) {
            CommentGroup group = new CommentGroup();
            group.comment = item;
            this.fragment.items.add(commentPosition + 1, group);
            this.fragment.refreshList();
        }
    }

    @Override
    public void addHotComment(CommentItem item) {
        this.fragment.addComment(item);
    }

    @Override
    public void addReplyComment(CommentItem item){
        this.fragment.addComment(item);
    }

}
