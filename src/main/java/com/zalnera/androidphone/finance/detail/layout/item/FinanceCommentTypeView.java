/*
 * Adapts the shared drama comment-type header to the finance detail list: setData forwards a
 * CommentTypeItem's type, count and selected flag to setTypeAndCount, and no callback is kept.
 */
package com.zalnera.androidphone.finance.detail.layout.item;

import android.content.Context;

import com.zalnera.androidphone.comment.DramaCommentTypeView;
import com.zalnera.androidphone.finance.detail.callback.BaseCallback;
import com.zalnera.androidphone.finance.detail.layout.FinanceDetailView;
import com.zalnera.androidphone.finance.detail.model.BaseItem;
import com.zalnera.androidphone.finance.detail.model.item.CommentTypeItem;

public class FinanceCommentTypeView extends DramaCommentTypeView implements FinanceDetailView {

    public FinanceCommentTypeView(Context context) {
        super(context);
    }

    @Override
    public void setIBaseCallback(BaseCallback baseCallback) {
    }

    @Override
    public void setData(BaseItem baseItem) {
        // Items of any other type leave the header unchanged.
        if (baseItem instanceof CommentTypeItem) {
            CommentTypeItem commentTypeItem = (CommentTypeItem) baseItem;
            setTypeAndCount(commentTypeItem.type, commentTypeItem.count, commentTypeItem.selected);
        }
    }
}
