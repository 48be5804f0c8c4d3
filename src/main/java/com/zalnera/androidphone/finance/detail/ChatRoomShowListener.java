/*
 * Calls registerChatListeners on the owning fragment once the show animation ends, not when it
 * starts. An isAdded guard leaves a fragment removed during the animation alone.
 */
package com.zalnera.androidphone.finance.detail;

import android.view.animation.Animation;

/**
 * When the chat room has slid in, its listeners are registered so it receives the messages.
 */
class ChatRoomShowListener implements Animation.AnimationListener {

    final FinanceLiveDetailFragment owner;

    ChatRoomShowListener(FinanceLiveDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (owner.isAdded()) {
            owner.registerChatListeners();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
