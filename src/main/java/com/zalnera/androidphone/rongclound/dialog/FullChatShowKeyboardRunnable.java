/*
 * Deferred task, posted by FullChatDialog.show, that opens the soft keyboard on that dialog's
 * input field through CommentInputHelper.
 */
package com.zalnera.androidphone.rongclound.dialog;

import com.zalnera.androidphone.comment.util.CommentInputHelper;

class FullChatShowKeyboardRunnable implements Runnable {
    final FullChatDialog dialog;

    FullChatShowKeyboardRunnable(FullChatDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        CommentInputHelper.showSoftInput(dialog.inputEdit);
    }
}
