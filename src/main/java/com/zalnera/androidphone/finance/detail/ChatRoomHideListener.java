/*
 * Acts only when the hide animation ends, calling refreshAdapter on the owning fragment. The call
 * is skipped if the fragment was removed while the animation ran, and start and repeat are
 * ignored.
 */
package com.zalnera.androidphone.finance.detail;

import android.view.animation.Animation;

/**
 * When the chat room has slid away, the list under it is refreshed and its groups expanded again.
 */
class ChatRoomHideListener implements Animation.AnimationListener {

    final FinanceLiveDetailFragment owner;

    ChatRoomHideListener(FinanceLiveDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (owner.isAdded()) {
            owner.refreshAdapter();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
