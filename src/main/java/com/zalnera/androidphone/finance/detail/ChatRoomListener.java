/*
 * Adapter action callback that, when fired, makes the owning fragment notify its adapter and
 * re-expand every list group.
 */
package com.zalnera.androidphone.finance.detail;

import com.zalnera.androidphone.finance.detail.callback.ActionCallback;

class ChatRoomListener implements ActionCallback {


    final VideoDetailFragment owner;

    ChatRoomListener(VideoDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void execute() {
        owner.refreshExpandedList();
    }
}
