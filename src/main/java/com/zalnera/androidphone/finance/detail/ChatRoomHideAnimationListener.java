/*
 * At the end of the hide animation, the owning fragment detaches the chat room. This happens only
 * while the fragment is still added, so a fragment removed mid-animation is left alone.
 */
package com.zalnera.androidphone.finance.detail;

import android.view.animation.Animation;

/**
 * When the chat room has slid away, it stops receiving messages until it is shown again.
 */
class ChatRoomHideAnimationListener implements Animation.AnimationListener {

    final VideoDetailFragment owner;

    ChatRoomHideAnimationListener(VideoDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (owner.isAdded()) {
            owner.detachChatRoom();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
