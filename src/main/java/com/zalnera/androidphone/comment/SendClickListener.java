/*
 * Handles the reply dialog's send button for a CommentController. It checks login, empty text, a
 * 10-second throttle shared through CommentController.lastSendTime and a 300-character limit, in
 * that order. Each failed check shows a toast and returns with the dialog still open. A send that
 * passes goes to commentApi without a result callback and is shown at once through addSentComment.
 * The input is then cleared, the dialog dismissed and the send time recorded.
 */
package com.zalnera.androidphone.comment;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.commentsv3.CommentSendCallback;
import com.zalnera.android.data.commentsv3.model.CommentItem;
import com.zalnera.android.util.ChannelDetailToastUtil;
import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.ui.detail.helper.PageCalculator;

class SendClickListener implements View.OnClickListener {
    final CommentController manager;
    final EditText inputText;
    final boolean isReply;
    final CommentItem parentComment;
    final CommentItem replyTarget;
    
    SendClickListener(CommentController manager, EditText inputText, boolean isReply, CommentItem parentComment, CommentItem replyTarget) {
        this.manager = manager;
        this.inputText = inputText;
        this.isReply = isReply;
        this.parentComment = parentComment;
        this.replyTarget = replyTarget;
    }

    @Override
    public void onClick(View v) {
        if (PageCalculator.checkLogin(manager.context)) {
            String content = inputText.getText().toString().trim();
            // The interval is computed before the content checks; a negative value, from the clock
            // moving back, becomes 10000 ms so the throttle lets the send through.
            long intervalTime = (System.currentTimeMillis() - CommentController.lastSendTime);
            LogUtils.error("comment: diffTime-" + intervalTime + "lastSendTime: " + CommentController.lastSendTime);
            if (intervalTime < 0L) {
                intervalTime = 1000L*10;
            }
            if (TextUtils.isEmpty(content)) {
                ChannelDetailToastUtil.showCustomToast(manager.context, manager.context.getString(R.string.send_comment_null), Toast.LENGTH_SHORT, true);
                return;
            }
            // Example: 3,500 ms since the last send gives second 3 and a wait of 7 shown in the
            // toast; at 10,000 ms or more the send proceeds.
            if (-1 != CommentController.lastSendTime && intervalTime < 1000L*10) {
                int second = (int) (intervalTime / 1000);
                int text = 10 - second;
                ChannelDetailToastUtil.showCustomToast(manager.context, manager.context.getString(R.string.send_comment_too_fast, text), Toast.LENGTH_SHORT, true);
                return;
            }
            // Measured on the trimmed text in UTF-16 chars: 300 passes and 301 is rejected.
            if (content.length() > 300) {
                ChannelDetailToastUtil.showCustomToast(manager.context, "评论超过300字符", Toast.LENGTH_SHORT, true);
                return;
            }
            
            if (isReply) {
                // A parent still under review blocks the reply with a toast; the dialog stays open
                // and lastSendTime is not updated.
                if (parentComment != null && parentComment.isChecking()) {
                    ChannelDetailToastUtil.showCustomToast(manager.context, manager.context.getString(R.string.comment_checking), Toast.LENGTH_SHORT, true);
                } else {
                    // The last id argument is the thread root: the parent's own id when its
                    // parentId is null or 0, otherwise its parentId. Example: replying to item 42
                    // with parentId 7 sends "7", and replying to top-level item 7 also sends "7".
                    manager.commentApi.sendReply(manager.context, "zalnera", manager.targetId, AccountPreferences.getLoginToken(manager.context),
                            AccountPreferences.getUsername(manager.context), parentComment != null ? "" + parentComment.getId(): null,
                            parentComment != null && parentComment.getUser() != null ? parentComment.getUser().getUsername(): null,
                            parentComment != null && parentComment.getUser() != null ? parentComment.getUser().getNickname(): null,
                            parentComment != null ?(parentComment.getParentId() == null || parentComment.getParentId() == 0 ? (parentComment.getId() == null ? null : ("" + parentComment.getId()))
                            : "" + parentComment.getParentId()): null, content, null);

                    manager.addSentComment(content, isReply, parentComment, replyTarget);
                    inputText.setText("");
                    manager.replyDialog.dismiss();
                    // Recorded only after a send is issued, so rejected attempts never restart the
                    // throttle.
                    CommentController.lastSendTime =System.currentTimeMillis();
                }
            } else {
                manager.commentApi.sendComment(manager.context, "zalnera", manager.targetId, AccountPreferences.getLoginToken(manager.context),
                        AccountPreferences.getUsername(manager.context), content, (CommentSendCallback) null);
                manager.addSentComment(content, isReply, parentComment, replyTarget);
                inputText.setText("");
                manager.replyDialog.dismiss();
                CommentController.lastSendTime =System.currentTimeMillis();
               
                
                // onReplySent fires only for top-level comments, not for replies.
                if (manager.commentView != null) {
                    manager.commentView.onReplySent();
                }
            }
        }
    }
}
