/*
 * UI-thread task that installs a newly delivered message cache on FullChatRoomView, refreshes its
 * adapter and scrolls when the view is following the bottom.
 */
package com.zalnera.androidphone.rongclound.layout;

import com.zalnera.androidphone.utils.BoundedCache;

class FullChatLoadRunnable implements Runnable {

    final FullChatRoomView chatRoom;
    final BoundedCache messages;

    FullChatLoadRunnable(FullChatRoomView chatRoom, BoundedCache messages) {
        this.chatRoom = chatRoom;
        this.messages = messages;
    }

    @Override
    public void run() {
        if (messages != null) {
            chatRoom.messages = messages;
            // The refresh is skipped when both lists are non-empty and the cache's last element is
            // the same object (reference equality) as the adapter's last row, which is treated as
            // no change.
            if (!(chatRoom.messages.size() > 0
                    && chatRoom.adapter.getCount() > 0
                    && chatRoom.messages
                    .get(chatRoom.messages.size() - 1) == chatRoom.adapter
                    .getMessage(chatRoom.adapter.getCount() - 1))) {
                chatRoom.adapter.setMessages(chatRoom.messages);
                if (chatRoom.stickToBottom) {
                    // The first load jumps straight to the end; later loads smooth-scroll after a
                    // 500 ms delay.
                    if (chatRoom.firstLoad) {
                        chatRoom.scrollToBottom();
                        chatRoom.firstLoad = false;
                    } else {
                        chatRoom.chatList.postDelayed(new FullChatScrollRunnable(this), 500);
                    }
                }
            }
        }
    }
}
