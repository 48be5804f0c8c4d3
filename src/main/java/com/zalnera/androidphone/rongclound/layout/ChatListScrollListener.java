/*
 * Keeps the chat view's scroll state in step with the list. While the last row is visible it hides
 * the new-message marker, sets pendingScroll and keeps the list following new rows. Once scrolling
 * stops it sets the cache limit to 200 at the bottom or 0 elsewhere, and trims old messages when
 * the cache nears that limit.
 */
package com.zalnera.androidphone.rongclound.layout;

import android.view.View;
import android.widget.AbsListView;

class ChatListScrollListener implements AbsListView.OnScrollListener {
    final HalfChatRoomView chatRoomView;

    ChatListScrollListener(HalfChatRoomView chatRoomView) {
        this.chatRoomView = chatRoomView;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example, rows 90 to 99 of 100 give 90 + 10 = 100, which is the bottom. Transcript
        // mode 2 is TRANSCRIPT_MODE_ALWAYS_SCROLL and 1 is TRANSCRIPT_MODE_NORMAL.
        if (firstVisibleItem + visibleItemCount == totalItemCount) {
            this.chatRoomView.newMessageView.setVisibility(View.GONE);
            this.chatRoomView.pendingScroll = true;
            this.chatRoomView.chatList.setTranscriptMode(2);
        } else {
            this.chatRoomView.pendingScroll = false;
            this.chatRoomView.chatList.setTranscriptMode(1);
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 0 is SCROLL_STATE_IDLE, so limits change only after scrolling ends.
        if (scrollState == 0) {
            if (this.chatRoomView.messages != null) {
                if (this.chatRoomView.isAtBottom()) {
                    this.chatRoomView.hasChatRoomId = true;
                    this.chatRoomView.messages.setMaxSize(200);
                } else {
                    this.chatRoomView.hasChatRoomId = false;
                    this.chatRoomView.messages.setMaxSize(0);
                }

                // trim the oldest quarter once the cache is more than three quarters full
                if (this.chatRoomView.messages.getMaxSize() > 0 && this.chatRoomView.messages.size() > this.chatRoomView.messages.getMaxSize() / 4 * 3) {
                    this.chatRoomView.messages.removeRange(0, this.chatRoomView.messages.getMaxSize() / 4);
                    this.chatRoomView.adapter.setMessages(this.chatRoomView.messages);
                }
            }
        }

    }
}
