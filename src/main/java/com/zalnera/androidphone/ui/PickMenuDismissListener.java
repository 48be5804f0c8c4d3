/*
 * Hides the pick menu with a slide-down animation; the static dismiss is also called by other menu
 * actions.
 */
package com.zalnera.androidphone.ui;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Tap on the dimmed backdrop: slides the pick menu down and hides it.
 */
class PickMenuDismissListener implements View.OnClickListener {

    final BasePickViewActivity activity;

    PickMenuDismissListener(BasePickViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        dismiss(activity);
    }

    static void dismiss(final BasePickViewActivity activity) {
        // Missing or already hidden menus return here, so a second call after hiding does nothing.
        if (activity.pickMenuView == null || activity.pickMenuView.getVisibility() == View.GONE) {
            return;
        }
        // Without a content panel to animate, the menu is hidden at once.
        if (activity.pickMenuContent == null) {
            activity.pickMenuView.setVisibility(View.GONE);
            return;
        }
        // Moves the panel from its place down by 100% of its own height; x stays fixed.
        TranslateAnimation ta = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
        ta.setInterpolator(new AccelerateDecelerateInterpolator());
        ta.setDuration(300);
        ta.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding the whole menu when the slide ends keeps the panel from jumping back,
                // since the animation does not fill after. Until then the menu is still visible,
                // so another tap starts the slide again.
                activity.pickMenuView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        activity.pickMenuContent.startAnimation(ta);
    }
}
