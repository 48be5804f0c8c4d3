/*
 * Click handler that selects the chat list position given by the value of the list's getBottom.
 */
package com.zalnera.androidphone.rongclound.layout;

import android.view.View;

class ScrollToBottomClickListener implements View.OnClickListener {
    final HalfChatRoomView chatRoomView;

    ScrollToBottomClickListener(HalfChatRoomView chatRoomView) {
        this.chatRoomView = chatRoomView;
    }

    @Override
    public void onClick(View view) {
        this.chatRoomView.chatList.setSelection(this.chatRoomView.chatList.getBottom());
    }
}
