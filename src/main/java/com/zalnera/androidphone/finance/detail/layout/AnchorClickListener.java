/*
 * Bound to one ChatAnchor when created. A tap calls the owner's openAnchorInfo with that anchor,
 * the same call AnchorItemClickListener makes.
 */
package com.zalnera.androidphone.finance.detail.layout;

import android.view.View;

import com.zalnera.android.data.finance.live.chat.ChatAnchor;

/**
 * Opens the page of the main anchor of the chat room.
 */
class AnchorClickListener implements View.OnClickListener {

    final RongChatAnchorsView owner;
    final ChatAnchor anchor;

    AnchorClickListener(RongChatAnchorsView owner, ChatAnchor anchor) {
        this.owner = owner;
        this.anchor = anchor;
    }

    @Override
    public void onClick(View v) {
        owner.openAnchorInfo(anchor);
    }
}
