/*
 * Builds one small coloured view per page and recolours them as the selected page changes.
 * initPoints rebuilds the row and selects page 0. setSelectedSwitchBtn wraps any position into
 * range and moves the highlight by changing only two children.
 */
package com.zalnera.androidphone.layout;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Page indicator of the cover pager: one dot per page, the selected one highlighted. Type 1 draws
 * round dots; any other type draws short bars.
 */
public class SwitchPoint extends LinearLayout {

    private static final int COLOR_NORMAL = 0x80FFFFFF;
    private static final int COLOR_SELECTED = 0xFFFFFFFF;

    private int count;
    private int type = 1;
    /**
     * -1 means nothing is highlighted yet, so the first selection has no previous dot to reset.
     */
    private int selected = -1;

    public SwitchPoint(Context context) {
        this(context, null);
    }

    public SwitchPoint(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void initPoints(int count, int type) {
        this.count = count;
        this.type = type;
        this.selected = -1;
        // The old dots are removed and the selection is reset before count is checked, so a count
        // of 0 or 1 leaves the row empty.
        removeAllViews();
        // A single page needs no indicator.
        if (count <= 1) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        int height = (int) (6 * density);
        // Sizes are in dp: at density 2, dots are 12×12 px and bars are 24×12 px, with 6 px
        // margins on each side.
        int width = type == 1 ? height : (int) (12 * density);
        int margin = (int) (3 * density);
        for (int i = 0; i < count; i++) {
            View point = new View(getContext());
            LayoutParams params = new LayoutParams(width, height);
            params.setMargins(margin, 0, margin, 0);
            point.setBackgroundDrawable(createDrawable(COLOR_NORMAL));
            addView(point, params);
        }
        setSelectedSwitchBtn(0);
    }

    public void setSelectedSwitchBtn(int position) {
        if (count <= 1 || getChildCount() == 0) {
            return;
        }
        // Wraps looping and negative positions into range: with 3 pages, position 7 gives 1 and
        // position -1 gives 2.
        int index = ((position % count) + count) % count;
        if (index == selected) {
            return;
        }
        if (selected >= 0 && selected < getChildCount()) {
            getChildAt(selected).setBackgroundDrawable(createDrawable(COLOR_NORMAL));
        }
        getChildAt(index).setBackgroundDrawable(createDrawable(COLOR_SELECTED));
        selected = index;
    }

    private GradientDrawable createDrawable(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // A radius far larger than the view makes type 1 dots fully round; bars get 2 dp corners.
        drawable.setCornerRadius(type == 1 ? 100f : 2f * getResources().getDisplayMetrics().density);
        return drawable;
    }
}
