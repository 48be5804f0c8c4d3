/*
 * Passes the newly selected page position to MyScoreActivity.selectTab, so the tabs follow swipes.
 * Scroll progress and scroll-state changes are ignored.
 */
package com.zalnera.androidphone.ui.usercenter;

import android.support.v4.view.ViewPager;

/**
 * 滑动翻页时同步标签颜色
 */
class TabPageListener implements ViewPager.OnPageChangeListener {
	final MyScoreActivity activity;

	TabPageListener(MyScoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		activity.selectTab(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
