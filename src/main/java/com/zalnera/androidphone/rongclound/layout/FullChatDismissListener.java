/*
 * Runs when the full-screen input dialog closes: it gives focus back to the chat view and sets the
 * low-profile system UI flag, which dims the system bars.
 */
package com.zalnera.androidphone.rongclound.layout;

import android.content.DialogInterface;
import android.view.View;

class FullChatDismissListener implements DialogInterface.OnDismissListener {
    final FullChatRoomView chatRoom;

    FullChatDismissListener(FullChatRoomView chatRoom) {
        this.chatRoom = chatRoom;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        chatRoom.requestFocus();
        chatRoom.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
    }
}
