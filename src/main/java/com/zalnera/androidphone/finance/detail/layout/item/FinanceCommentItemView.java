/*
 * Adapts the shared drama top-level comment row to the finance detail list: setData takes a
 * CommentGroup and binds its comment through the inherited bind. Interaction goes to the listener
 * given at construction, so setIBaseCallback does nothing.
 */
package com.zalnera.androidphone.finance.detail.layout.item;

import android.content.Context;

import com.zalnera.androidphone.comment.DramaCommentItemView;
import com.zalnera.androidphone.comment.listener.DramaCommentListener;
import com.zalnera.androidphone.finance.detail.callback.BaseCallback;
import com.zalnera.androidphone.finance.detail.layout.FinanceDetailView;
import com.zalnera.androidphone.finance.detail.model.BaseItem;
import com.zalnera.androidphone.finance.detail.model.item.CommentGroup;

public class FinanceCommentItemView extends DramaCommentItemView implements FinanceDetailView {

    public FinanceCommentItemView(Context context, DramaCommentListener listener) {
        super(context, listener);
    }

    @Override
    public void setIBaseCallback(BaseCallback baseCallback) {

    }

    @Override
    public void setData(BaseItem baseItem) {
        if (baseItem instanceof CommentGroup) {
            CommentGroup commentGroup = (CommentGroup) baseItem;
            // A group without a comment is skipped. Otherwise the same comment is passed as both
            // the first and second bind argument, followed by false and the group's position.
            if (commentGroup.comment != null) {
                bind(commentGroup.comment, commentGroup.comment, false, commentGroup.position);
            }
        }
    }
}
