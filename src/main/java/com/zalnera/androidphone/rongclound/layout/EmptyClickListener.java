/*
 * Click handler whose onClick does nothing and leaves the chat room view untouched.
 */
package com.zalnera.androidphone.rongclound.layout;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    final HalfChatRoomView chatRoomView;

    EmptyClickListener(HalfChatRoomView chatRoomView) {
        this.chatRoomView = chatRoomView;
    }

    @Override
    public void onClick(View view) {
    }
}
