/*
 * Runs when the replies view it is attached to closes, and asks the owning comment view's callback
 * to refresh.
 */
package com.zalnera.androidphone.finance.detail.layout.item;

import com.zalnera.androidphone.ui.detail.listener.CloseListener;

class CommentCloseListener implements CloseListener {

	final CommentListClickListener parent;
	
	CommentCloseListener(CommentListClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClose() {
		parent.commentView.callback.refresh();
	}
}
