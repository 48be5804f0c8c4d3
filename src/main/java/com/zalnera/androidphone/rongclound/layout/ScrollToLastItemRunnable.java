/*
 * Jumps the chat list to the adapter's last row, and does nothing while either the list or the
 * adapter is null.
 */
package com.zalnera.androidphone.rongclound.layout;

class ScrollToLastItemRunnable implements Runnable {
    final HalfChatRoomView chatRoomView;

    ScrollToLastItemRunnable(HalfChatRoomView chatRoomView) {
        this.chatRoomView = chatRoomView;
    }

    @Override
    public void run() {
        if (this.chatRoomView.chatList != null && this.chatRoomView.adapter != null) {
            this.chatRoomView.chatList.setSelection(this.chatRoomView.adapter.getCount() - 1);
        }

    }
}
