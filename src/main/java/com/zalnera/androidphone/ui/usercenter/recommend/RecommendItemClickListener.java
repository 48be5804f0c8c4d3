/*
 * Click listener attached to each card's play button; it keeps the owning fragment, but its
 * onClick does nothing.
 */
package com.zalnera.androidphone.ui.usercenter.recommend;

import android.view.View;

class RecommendItemClickListener implements View.OnClickListener {

    final RecommendItemFragment fragment;

    RecommendItemClickListener(RecommendItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
    }

}
