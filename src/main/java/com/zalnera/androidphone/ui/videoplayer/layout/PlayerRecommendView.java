/*
 * Sets equal left and right margins on every child that uses LinearLayout params, splitting a dp
 * gap between neighbours.
 */
package com.zalnera.androidphone.ui.videoplayer.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Row of recommended videos shown when playback ends. Full screen lays the items out with wider
 * spacing; the half-screen player uses tight spacing.
 */
public class PlayerRecommendView extends LinearLayout {

    public PlayerRecommendView(Context context) {
        super(context);
    }

    public PlayerRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFullScreen(boolean fullScreen) {
        // For example, full screen at density 3 gives 48 px, so each side gets 24 px and two
        // neighbours end up 48 px apart.
        int gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, fullScreen ? 16 : 6,
                getResources().getDisplayMetrics());
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children with other layout param types keep their margins.
            if (child.getLayoutParams() instanceof LayoutParams) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                lp.leftMargin = gap / 2;
                lp.rightMargin = gap / 2;
                child.setLayoutParams(lp);
            }
        }
        // Children added after this call keep their own margins until it is called again.
        requestLayout();
    }
}
