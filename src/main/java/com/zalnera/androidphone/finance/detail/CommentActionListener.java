/*
 * Comment bar callbacks that open the live fragment's reply dialog through CommentController with
 * no origin or parent comment. Text clicks and emoji clicks differ only in the final flag, and
 * user clicks do nothing.
 */
package com.zalnera.androidphone.finance.detail;

import com.zalnera.androidphone.comment.CommentController;
import com.zalnera.androidphone.comment.SendCommentCallback;

class CommentActionListener implements SendCommentCallback {


    final FinanceLiveDetailFragment owner;

    CommentActionListener(FinanceLiveDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCommentTextClicked() {
        CommentController.openReplyDialog(owner.commentManager, false, null, null, false);
    }

    @Override
    public void onUserClicked() {

    }

    @Override
    public void onEmotionClicked() {
        // Passing true in the last slot is the only difference from the text click above.
        CommentController.openReplyDialog(owner.commentManager, false, null, null, true);
    }
}
