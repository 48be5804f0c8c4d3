/*
 * Adapts the shared drama child-comment row to the finance detail list: setData unpacks a
 * CommentChild item and hands its comment, parent and last flag to the inherited bind. Interaction
 * goes through the listener given at construction, so setIBaseCallback ignores its callback.
 */
package com.zalnera.androidphone.finance.detail.layout.item;

import android.content.Context;

import com.zalnera.androidphone.comment.DramaCommentChildItemView;
import com.zalnera.androidphone.comment.listener.DramaCommentListener;
import com.zalnera.androidphone.finance.detail.callback.BaseCallback;
import com.zalnera.androidphone.finance.detail.layout.FinanceDetailView;
import com.zalnera.androidphone.finance.detail.model.BaseItem;
import com.zalnera.androidphone.finance.detail.model.item.CommentChild;

public class FinanceCommentChildItemView extends DramaCommentChildItemView implements FinanceDetailView {
    public FinanceCommentChildItemView(Context context, DramaCommentListener listener) {
        super(context, listener);
    }

    @Override
    public void setIBaseCallback(BaseCallback baseCallback) {
    }

    @Override
    public void setData(BaseItem baseItem) {
        // Any other item type is ignored, and the row keeps what it showed before.
        if (baseItem instanceof CommentChild) {
            CommentChild commentChild = (CommentChild) baseItem;
            // The third bind argument is always -1 here.
            bind(commentChild.comment, commentChild.parent, -1, commentChild.last);
        }
    }
}
