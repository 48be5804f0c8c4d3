/*
 * Detail-page callbacks for the live fragment. Reply requests open the comment dialog. Refresh
 * requests and view clicks go to the host activity only when it implements DetailHost. Video
 * selection is ignored.
 */
package com.zalnera.androidphone.finance.detail;

import android.view.View;

import com.zalnera.android.data.commentsv3.model.CommentItem;
import com.zalnera.android.data.model.Video;
import com.zalnera.androidphone.comment.CommentController;
import com.zalnera.androidphone.finance.detail.callback.VodDetailCallback;

class DetailActionListener implements VodDetailCallback {


    final FinanceLiveDetailFragment owner;

    DetailActionListener(FinanceLiveDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void refresh() {
        // The instanceof test is also false when the fragment is detached and getActivity()
        // returns null, so no cast is attempted.
        if (owner.getActivity() instanceof DetailHost) {
            ((DetailHost) owner.getActivity()).onCommentDismiss();
        }
    }

    @Override
    public void onCommentSubmitted(CommentItem originComment,
                                   CommentItem parentComment, boolean isCampaign, boolean notChat) {
        // notChat goes in the second slot and isCampaign in the last, the same slots
        // CommentActionListener fills with false and with its emoji flag.
        CommentController.openReplyDialog(owner.commentManager, notChat, originComment,
                parentComment, isCampaign);
    }

    @Override
    public void onViewClick(View v) {
        if (owner.getActivity() instanceof DetailHost) {
            ((DetailHost) owner.getActivity()).showPopView(v);
        }
    }

    @Override
    public void onVideoSelected(Video video) {
    }
}
