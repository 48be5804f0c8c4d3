/*
 * Listener for showing a given view. It sets the view VISIBLE only when the animation starts, and
 * logs the view's visibility at error level through LogUtils at start, on each repeat and at the
 * end.
 */
package com.zalnera.androidphone.finance.detail;

import android.view.View;
import android.view.animation.Animation;

import com.zalnera.android.util.LogUtils;

class ShowViewAnimationListener implements Animation.AnimationListener {

    final FinanceVideoPlayActivity activity;
    final View view;

    ShowViewAnimationListener(FinanceVideoPlayActivity activity, View view){
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        LogUtils.error("onAnimationEnd" + view.getVisibility());
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        LogUtils.error("onAnimationRepeat" + view.getVisibility());
    }

    @Override
    public void onAnimationStart(Animation animation) {
        view.setVisibility(View.VISIBLE);
        LogUtils.error("onAnimationStart" + view.getVisibility());
    }

}
