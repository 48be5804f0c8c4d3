/*
 * Relays adapter events from the VOD detail list. Refresh and view clicks go to the host activity,
 * comment submissions open the reply dialog, and a chosen video repeats the steps of
 * onVideoChanged.
 */
package com.zalnera.androidphone.finance.detail;

import android.view.View;

import com.zalnera.android.data.commentsv3.model.CommentItem;
import com.zalnera.android.data.model.Video;
import com.zalnera.androidphone.comment.CommentController;
import com.zalnera.androidphone.finance.detail.callback.VodDetailCallback;

class VodItemCallback implements VodDetailCallback {
    final VodDetailFragment fragment;

    VodItemCallback(VodDetailFragment activity) {
        fragment = activity;
    }

    @Override
    public void refresh() {
        if (fragment.getActivity() instanceof DetailHost) {
            ((DetailHost) fragment.getActivity()).onCommentDismiss();
        }
    }

    @Override
    public void onViewClick(View vv) {
        if (fragment.getActivity() instanceof DetailHost) {
            ((DetailHost) fragment.getActivity()).showPopView(vv);
        }
    }

    @Override
    public void onCommentSubmitted(CommentItem replyTo,
                                   CommentItem root, boolean startRecord, boolean stopRecord) {
        // stopRecord is passed second and startRecord last, the position where VodCommentCallback
        // passes its emotion flag.
        CommentController.openReplyDialog(fragment.commentPresenter, stopRecord, replyTo, root, startRecord);
    }

    @Override
    public void onVideoSelected(Video v) {
        // Unlike onVideoChanged, this runs even for the video that is already current, and it also
        // sends the detail to the host again.
        fragment.currentVideo = fragment.markCurrent(v);
        if (fragment.getActivity() instanceof DetailHost) {
            ((DetailHost) fragment.getActivity()).onItemChanged(fragment.currentVideo);
        }

        fragment.showVodInfo();
        fragment.removeCommentItems();
        fragment.updateCurrentItem();
        fragment.loadUploader();
        fragment.loadComments(true);
    }

}
