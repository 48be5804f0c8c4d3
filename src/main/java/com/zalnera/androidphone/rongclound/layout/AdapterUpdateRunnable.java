/*
 * Installs a new message cache in the chat view. It stores the cache and, unless its last message
 * is the same object the adapter already ends with, refills the adapter. It then scrolls to the
 * end when hasChatRoomId is set, and shows the new-message marker when the reader has scrolled up.
 */
package com.zalnera.androidphone.rongclound.layout;

import android.view.View;

import com.zalnera.androidphone.utils.BoundedCache;

class AdapterUpdateRunnable implements Runnable {
    final HalfChatRoomView chatRoomView;
    final BoundedCache adapterData;
    AdapterUpdateRunnable(HalfChatRoomView chatRoomView, BoundedCache adapterData) {
        this.chatRoomView = chatRoomView;
        this.adapterData = adapterData;
    }

    @Override
    public void run() {
        if(this.adapterData != null) {
            // The cache is swapped in before the early-return check, so even an unchanged tail
            // leaves messages pointing at the new cache. The check compares object references, not
            // message contents.
            this.chatRoomView.messages = this.adapterData;
            // nothing to do when the last cached message is already the last one shown
            if(this.chatRoomView.messages.size() > 0 && this.chatRoomView.adapter.getCount() > 0 && this.chatRoomView.messages.get(this.chatRoomView.messages.size() - 1) == this.chatRoomView.adapter.getMessage(this.chatRoomView.adapter.getCount() - 1)) {
                return;
            }

            this.chatRoomView.adapter.setMessages(this.chatRoomView.messages);
            if(this.chatRoomView.hasChatRoomId) {
                // The first update after autoscroll is enabled jumps at once and clears the flag.
                // Later updates smooth-scroll after 500 ms, and the message count is read when the
                // delay ends.
                if(this.chatRoomView.autoScrollEnabled) {
                    this.chatRoomView.scrollToBottom();
                    this.chatRoomView.autoScrollEnabled = false;
                } else {
                    this.chatRoomView.chatList.postDelayed(new ScrollToBottomRunnable(this), 500L);
                }
            }

            // pendingScroll is true only while the list's last row is visible, so the marker
            // appears only when the reader is away from the bottom.
            if(!this.chatRoomView.pendingScroll) {
                this.chatRoomView.newMessageView.setVisibility(View.VISIBLE);
            }
        }

    }
}
