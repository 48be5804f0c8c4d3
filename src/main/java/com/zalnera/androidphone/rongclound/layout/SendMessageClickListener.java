/*
 * Reads the reply box, strips leading and trailing whitespace and passes the text to sendComment.
 * Blank input arrives as an empty string.
 */
package com.zalnera.androidphone.rongclound.layout;

import android.view.View;

class SendMessageClickListener implements View.OnClickListener {
    final HalfChatRoomView chatRoomView;

    SendMessageClickListener(HalfChatRoomView chatRoomView) {
        this.chatRoomView = chatRoomView;
    }

    @Override
    public void onClick(View view) {
        String text = this.chatRoomView.replyEdit.getText().toString().trim();
        this.chatRoomView.sendComment(text);
    }
}
