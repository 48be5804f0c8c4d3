/*
 * Deferred task, posted by HalfChatDialog.show, that asks CommentInputHelper to open the soft
 * keyboard on that dialog's reply field.
 */
package com.zalnera.androidphone.rongclound.dialog;

import com.zalnera.androidphone.comment.util.CommentInputHelper;

class HalfChatShowKeyboardRunnable implements Runnable {
    final HalfChatDialog dialog;

    HalfChatShowKeyboardRunnable(HalfChatDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        CommentInputHelper.showSoftInput(dialog.replyEdit);
    }
}
