/*
 * Scrolls the horizontal subset strip so the target item sits near its middle.
 */
package com.zalnera.androidphone.finance.detail.layout;

import android.view.View;

import com.zalnera.android.util.DisplayUtil;

class ScrollToViewRunnable implements Runnable {
    final BaseVodDetailView detailView;
    final View targetView;

    ScrollToViewRunnable(BaseVodDetailView detailView, View targetView) {
        this.detailView = detailView;
        this.targetView = targetView;
    }

    @Override
    public void run() {
        int total = detailView.subsetContainer.getWidth();
        // The offset is the item's left edge minus half of screenHeightPx, plus 30 dp, clamped at
        // 0. For example, left 900, screen 1920 and 30 dp = 90 px give 900 - 960 + 90 = 30.
        int position = targetView.getLeft()
                - (DisplayUtil.screenHeightPx(detailView.context) / 2)
                + DisplayUtil.dip2px(detailView.context, 30.0);
        if (position < 0) {
            position = 0;
        }
        // Scrolls only when the strip is wider than the screenHeightPx value; otherwise the strip
        // stays where it is.
        if (total > DisplayUtil.screenHeightPx(detailView.context)) {
            detailView.scrollView.scrollTo(position, 0);
        }
    }
}
