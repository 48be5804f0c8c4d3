/*
 * Opens the reply dialog from the send-comment bar of the VOD detail. A tap on the text and a tap
 * on the emotion button differ only in the last argument, which is true for the emotion button.
 * User clicks are ignored.
 */
package com.zalnera.androidphone.finance.detail;

import com.zalnera.androidphone.comment.CommentController;
import com.zalnera.androidphone.comment.SendCommentCallback;

class VodCommentCallback implements SendCommentCallback {

    final VodDetailFragment fragment;

    VodCommentCallback(VodDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCommentTextClicked() {
        CommentController.openReplyDialog(fragment.commentPresenter, false, null, null, false);
    }

    @Override
    public void onEmotionClicked() {
        CommentController.openReplyDialog(fragment.commentPresenter, false, null, null, true);
    }

    @Override
    public void onUserClicked() {

    }


}
