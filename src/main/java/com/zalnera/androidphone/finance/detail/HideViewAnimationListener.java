/*
 * Cleans up after the pop view's hide animation. Only when the animation ends does it clear
 * popViewContent, remove all children from popView and set it GONE, so the content stays on screen
 * while it animates out.
 */
package com.zalnera.androidphone.finance.detail;

import android.view.View;
import android.view.animation.Animation;

class HideViewAnimationListener implements Animation.AnimationListener {

    final FinanceVideoPlayActivity activity;

    HideViewAnimationListener(FinanceVideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.popViewContent = null;
        activity.popView.removeAllViews();
        activity.popView.setVisibility(View.GONE);
    }
    @Override
    public void onAnimationRepeat(Animation animation) {
    }
    @Override
    public void onAnimationStart(Animation animation) {
    }

}
