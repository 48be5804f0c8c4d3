/*
 * Click handler for the input dialog's send button that forwards to FullChatRoomView.sendMessage.
 */
package com.zalnera.androidphone.rongclound.layout;

import android.view.View;

class FullChatClickListener implements View.OnClickListener {

    final FullChatRoomView chatRoom;

    FullChatClickListener(FullChatRoomView chatRoom) {
        this.chatRoom = chatRoom;
    }

    @Override
    public void onClick(View v) {
        chatRoom.sendMessage();
    }
}
