/*
 * Posted with a 500 ms delay by AdapterUpdateRunnable. It smooth-scrolls to the last message,
 * using the message count read when it runs rather than when it was posted.
 */
package com.zalnera.androidphone.rongclound.layout;

class ScrollToBottomRunnable implements Runnable {
    final AdapterUpdateRunnable updateRunnable;

    ScrollToBottomRunnable(AdapterUpdateRunnable updateRunnable) {
        this.updateRunnable = updateRunnable;
    }

    @Override
    public void run() {
        this.updateRunnable.chatRoomView.chatList.smoothScrollToPosition(this.updateRunnable.chatRoomView.messages.size() - 1);
    }
}
