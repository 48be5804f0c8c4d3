/*
 * Stacks pager pages by undoing their normal sideways travel in a PageTransformer. Pages at
 * positions above 0 are moved back over the current page and shrunk step by step, while the
 * current page and the one before it keep the full configured scale. setStackLayout forces at
 * least one stacked card and keeps that many pages plus one alive off screen, so the stacked cards
 * exist. It installs a transformer with reverse drawing order, so lower positions draw on top.
 * Both constructors use one stacked card, vertical orientation, default scales and centre gravity.
 */
package com.zalnera.androidphone.layout.stackview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Pager showing its pages as a stack of cards: the current card in front, the next ones smaller
 * behind it, peeking out on one side. Swiping flips the front card away.
 */
public class FlippableStackView extends ViewPager {

    public FlippableStackView(Context context) {
        super(context);
        setStackLayout(1, StackOrientation.VERTICAL, 0.9f, 0.75f, 0.5f, StackGravity.CENTER);
    }

    public FlippableStackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStackLayout(1, StackOrientation.VERTICAL, 0.9f, 0.75f, 0.5f, StackGravity.CENTER);
    }

    /**
     * @param stacked          number of cards shown behind the current one
     * @param currentPageScale size of the front card, as a part of the view
     * @param topStackedScale  size of the last card of the stack
     * @param overlapFactor    0 keeps the stacked cards fully hidden behind, 1 shows the most
     */
    public void setStackLayout(int stacked, StackOrientation orientation, float currentPageScale,
                               float topStackedScale, float overlapFactor, StackGravity gravity) {
        // Zero or negative stack sizes become 1, which also keeps the transformer's divisions by
        // stacked away from zero.
        int count = Math.max(1, stacked);
        // One extra off-screen page lets the card entering the far end of the stack exist before
        // it fades in.
        setOffscreenPageLimit(count + 1);
        setPageTransformer(true, new StackTransformer(count, orientation, currentPageScale,
                topStackedScale, overlapFactor, gravity));
    }

    private static final class StackTransformer implements PageTransformer {
        private final int stacked;
        private final StackOrientation orientation;
        private final float currentScale;
        private final float topScale;
        private final float overlap;
        private final StackGravity gravity;

        StackTransformer(int stacked, StackOrientation orientation, float currentScale, float topScale,
                         float overlap, StackGravity gravity) {
            this.stacked = stacked;
            this.orientation = orientation;
            this.currentScale = currentScale;
            this.topScale = topScale;
            // Overlap is clamped to 0..1; the scales are used as given.
            this.overlap = Math.max(0f, Math.min(1f, overlap));
            this.gravity = gravity;
        }

        @Override
        public void transformPage(View page, float position) {
            int width = page.getWidth();
            int height = page.getHeight();
            // Pages more than one step before the current page are hidden.
            if (position < -1f) {
                page.setAlpha(0f);
                return;
            }
            if (position <= 0f) {
                // The front card leaves with the swipe at full size.
                page.setAlpha(1f);
                page.setScaleX(currentScale);
                page.setScaleY(currentScale);
                page.setTranslationX(0f);
                page.setTranslationY(0f);
                return;
            }
            // Cards behind are held in place over the front card instead of scrolling in.
            float scale = currentScale - (currentScale - topScale) * Math.min(position, stacked) / stacked;
            page.setScaleX(scale);
            page.setScaleY(scale);
            // Pages beyond the stack fade out over one more step; position stacked + 0.5 is half
            // transparent.
            page.setAlpha(position > stacked ? Math.max(0f, 1f - (position - stacked)) : 1f);
            // Example: vertical, height 1000, scales 0.9 and 0.75, overlap 0.5, one stacked,
            // position 1. scale is 0.75, and shift is 1000×0.15/2 + 1000×0.1/2×0.5 = 75 + 25 = 100
            // px.
            float size = orientation == StackOrientation.VERTICAL ? height : width;
            // Shifting by the size lost in scaling lines the card's edge up with the front card's;
            // the overlap factor then lets each card peek out a bit further.
            float shift = size * (currentScale - scale) / 2f + size * (1f - currentScale) / 2f
                    * overlap * Math.min(position, stacked) / stacked;
            float offset;
            if (gravity == StackGravity.TOP) {
                offset = -shift;
            } else if (gravity == StackGravity.BOTTOM) {
                offset = shift;
            } else {
                // CENTER alternates sides, each by half the shift: positions in [0,1) move toward
                // negative, [1,2) toward positive, and so on.
                offset = (position % 2f < 1f ? -shift : shift) / 2f;
            }
            if (orientation == StackOrientation.VERTICAL) {
                // Cancels the pager's own offset of width × position, so every stacked page sits
                // over the current one; for HORIZONTAL the gravity offset is added to it.
                page.setTranslationX(-width * position);
                page.setTranslationY(offset);
            } else {
                page.setTranslationX(-width * position + offset);
                page.setTranslationY(0f);
            }
        }
    }
}
