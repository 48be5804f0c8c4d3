/*
 * Opens the full replies view for a comment. On click it creates the reply view once per comment
 * view, attaches a close listener that refreshes the page, and passes the view to the callback for
 * display.
 */
package com.zalnera.androidphone.finance.detail.layout.item;

import android.view.View;

import com.zalnera.androidphone.comment.DramaAllReplysView;

class CommentListClickListener implements View.OnClickListener {
	final FinanceShowAllCommentView commentView;

	CommentListClickListener(FinanceShowAllCommentView commentView) {
		this.commentView = commentView;
	}

	@Override
	public void onClick(View v) {
		if(commentView.callback != null){
			// Built on the first click and reused after that, while the close listener is set
			// again on every click.
			if(commentView.replysView == null){
				commentView.replysView = new DramaAllReplysView(commentView.context, commentView.callback);
			}
			commentView.replysView.setCloseListener(new CommentCloseListener(this));
			// With no data the view is prepared but is neither filled nor shown.
			if(commentView.data != null){
				commentView.replysView.setData(commentView.data.comment);
				commentView.callback.onViewClick(commentView.replysView);
			}
		}
	}
}
