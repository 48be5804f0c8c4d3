/*
 * Passes only page selection on to the carousel; scroll offsets and scroll-state changes are
 * ignored.
 */
package com.zalnera.androidphone.ui.recommend;

import android.support.v4.view.ViewPager;

/**
 * Keeps the carousel's title and page dots on the page shown.
 */
class CoverPageChangeListener implements ViewPager.OnPageChangeListener {

    final RecommendCover cover;

    CoverPageChangeListener(RecommendCover cover) {
        this.cover = cover;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Position is the newly selected adapter position, passed on as it is.
        cover.setIndicatorAndTitle(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
