/*
 * When the show animation ends, the owning fragment's attachChatRoom is called, so attaching waits
 * for the slide to finish. Nothing happens if the fragment is no longer added.
 */
package com.zalnera.androidphone.finance.detail;

import android.view.animation.Animation;

/**
 * When the chat room has slid in, it is attached to the chat client so it receives the messages.
 */
class ChatRoomShowAnimationListener implements Animation.AnimationListener {

    final VideoDetailFragment owner;

    ChatRoomShowAnimationListener(VideoDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (owner.isAdded()) {
            owner.attachChatRoom();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
