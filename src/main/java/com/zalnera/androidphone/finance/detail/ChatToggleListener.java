/*
 * Click handler for the chat room icon; each click goes to the owner fragment, which slides the
 * chat panel in or out.
 */
package com.zalnera.androidphone.finance.detail;

import android.view.View;

class ChatToggleListener implements View.OnClickListener {


    final VideoDetailFragment owner;

    ChatToggleListener(VideoDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View arg0) {
        owner.toggleChatRoom();
    }
}
