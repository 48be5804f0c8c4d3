/*
 * Draws the show-all-comments row of the finance detail list: a vertical, left-indented bar on an
 * opaque background, whose all_comment button gets a click listener built from this view. setData
 * stores a ShowAllComments item and setIBaseCallback stores a VodDetailCallback, both in
 * package-visible fields. Items and callbacks of other types are ignored.
 */
package com.zalnera.androidphone.finance.detail.layout.item;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ppfinance.androidphone.R;
import com.zalnera.androidphone.comment.DramaAllReplysView;
import com.zalnera.androidphone.finance.detail.callback.BaseCallback;
import com.zalnera.androidphone.finance.detail.callback.VodDetailCallback;
import com.zalnera.androidphone.finance.detail.layout.FinanceDetailView;
import com.zalnera.androidphone.finance.detail.model.BaseItem;
import com.zalnera.androidphone.finance.detail.model.item.ShowAllComments;

public class FinanceShowAllCommentView extends LinearLayout implements FinanceDetailView{

    Context context;
    private TextView allCommentButton;
    private final int backgroundColor = 0xfffafafa;
    DramaAllReplysView replysView;
    ShowAllComments data;
    VodDetailCallback callback;

    public FinanceShowAllCommentView(Context context) {
        super(context);
        this.context = context;
        initView();
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(backgroundColor);
        // Only the left edge is padded, by the sub_comment dimension converted to pixels.
        setPadding(this.context.getResources().getDimensionPixelOffset(R.dimen.sub_comment), 0, 0, 0);
        // This lookup works only because initView has already inflated the layout into this view.
        allCommentButton = (TextView) findViewById(R.id.all_comment);
        allCommentButton.setOnClickListener(new CommentListClickListener(this));
    }

    private void initView() {
        inflate(context, R.layout.show_all_comment_layout, this);
    }

    @Override
    public void setIBaseCallback(BaseCallback baseCallback) {
        // A callback of any other type is ignored and leaves the earlier one in place.
        if (baseCallback instanceof VodDetailCallback) {
            callback = (VodDetailCallback) baseCallback;
        }
    }

    @Override
    public void setData(BaseItem baseItem) {
        if (baseItem instanceof ShowAllComments) {
            data = (ShowAllComments) baseItem;
        }
    }
}
