/*
 * Adapter-side listener bound to one carousel: every cover tap is passed unchanged, with its view,
 * item and index, to RecommendCover.onItemClicked.
 */
package com.zalnera.androidphone.ui.recommend;

import android.view.View;

import com.zalnera.android.data.model.ApiResponse;

/**
 * Hands cover taps to the carousel, which opens the item.
 */
class CoverPagerClickHandler implements CoverPagerListener {

    final RecommendCover cover;

    CoverPagerClickHandler(RecommendCover cover) {
        this.cover = cover;
    }

    @Override
    public void onItemClick(View view, ApiResponse item, int index) {
        cover.onItemClicked(view, item, index);
    }
}
