/*
 * Delayed task from FullChatLoadRunnable that smooth-scrolls the full-screen chat list to the
 * cache's last message.
 */
package com.zalnera.androidphone.rongclound.layout;

class FullChatScrollRunnable implements Runnable {
    final FullChatLoadRunnable loadTask;

    FullChatScrollRunnable(FullChatLoadRunnable loadTask) {
        this.loadTask = loadTask;
    }

    @Override
    public void run() {
        loadTask.chatRoom.chatList.smoothScrollToPosition(loadTask.chatRoom.messages.size() - 1);
    }
}
