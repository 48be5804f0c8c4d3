/*
 * Watches the full-screen chat list and, each time scrolling stops, decides whether new messages
 * should follow to the bottom and sets the cache capacity to match.
 */
package com.zalnera.androidphone.rongclound.layout;

import android.widget.AbsListView;

class FullChatScrollListener implements AbsListView.OnScrollListener {
    final FullChatRoomView chatRoom;

    FullChatScrollListener(FullChatRoomView chatRoom) {
        this.chatRoom = chatRoom;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 0 is AbsListView.SCROLL_STATE_IDLE, so this runs only once the list comes to rest.
        if (scrollState == 0) {
            if (chatRoom.messages != null) {
                if (chatRoom.isAtBottom()) {
                    chatRoom.stickToBottom = true;
                    chatRoom.messages.setCapacity(200);
                } else {
                    chatRoom.stickToBottom = false;
                    chatRoom.messages.setCapacity(0);
                }
                // once the cache is three quarters full, drop the oldest quarter
                if (chatRoom.messages.getCapacity() > 0 && chatRoom.messages.size() > chatRoom.messages.getCapacity() / 4 * 3) {
                    chatRoom.messages.removeRange(0, chatRoom.messages.getCapacity() / 4);
                    chatRoom.adapter.setMessages(chatRoom.messages);
                }
            }
        }
    }

}
