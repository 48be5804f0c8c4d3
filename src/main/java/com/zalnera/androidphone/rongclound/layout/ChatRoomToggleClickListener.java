/*
 * Click handler that triggers the chat room view's sendMessage, whichever view was clicked.
 */
package com.zalnera.androidphone.rongclound.layout;

import android.view.View;

class ChatRoomToggleClickListener implements View.OnClickListener {
    final HalfChatRoomView chatRoomView;

    ChatRoomToggleClickListener(HalfChatRoomView chatRoomView) {
        this.chatRoomView = chatRoomView;
    }

    @Override
    public void onClick(View view) {
        this.chatRoomView.sendMessage();
    }
}
