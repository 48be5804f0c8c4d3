/*
 * On dialog dismissal, jumps the chat list to its last row, but only while the list is scrolled to
 * its top.
 */
package com.zalnera.androidphone.rongclound.layout;

import android.content.DialogInterface;

class ScrollOnDismissListener implements DialogInterface.OnDismissListener {
    final HalfChatRoomView chatRoomView;

    ScrollOnDismissListener(HalfChatRoomView chatRoomView) {
        this.chatRoomView = chatRoomView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // A count of at least 1 keeps the target position non-negative, and both view references
        // are null-checked first.
        if (this.chatRoomView.chatList != null && this.chatRoomView.adapter != null && this.chatRoomView.adapter.getCount() >= 1 && this.chatRoomView.chatList.getFirstVisiblePosition() <= 0) {
            this.chatRoomView.chatList.setSelection(this.chatRoomView.adapter.getCount() - 1);
        }

    }
}
