/*
 * Steps the stack view back one item and wraps from the first item to the last. For example, with
 * 4 items index 0 goes to 3 and index 2 goes to 1.
 */
package com.zalnera.androidphone.ui.usercenter.recommend;

import android.view.View;

class PrevClickListener implements View.OnClickListener {

    final UserRecommendActivity activity;

    PrevClickListener(UserRecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The count check stops setCurrentItem(-1) from running when nothing has loaded yet.
        if (activity.stackView == null || activity.pagerAdapter.getCount() <= 0) {
            return;
        }

        int index = activity.stackView.getCurrentItem();
        if (index >= 1) {
            activity.stackView.setCurrentItem(index - 1);
        } else {
            activity.stackView.setCurrentItem(activity.pagerAdapter.getCount() - 1);
        }
    }

}
