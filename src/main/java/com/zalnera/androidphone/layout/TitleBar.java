/*
 * Builds its children in code: a square BackButton first, then a single-line title that fills the
 * remaining width.
 */
package com.zalnera.androidphone.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Top bar of the simple screens: a back button followed by the screen title.
 */
public class TitleBar extends LinearLayout {

    private TextView titleView;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The back button is 48 dp square; at density 3 that is 144 px.
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        addView(new BackButton(context, null), new LayoutParams(size, size));
        titleView = new TextView(context);
        // The size is in sp, so the title follows the user's font scale setting.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // Single-line mode keeps a long title from making the bar taller.
        titleView.setSingleLine(true);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        // Zero width with weight 1 gives the title whatever space the back button leaves.
        addView(titleView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    public void setText(CharSequence title) {
        titleView.setText(title);
    }

    /**
     * A resource id of 0 clears the title.
     */
    public void setText(int resId) {
        if (resId == 0) {
            titleView.setText("");
        } else {
            titleView.setText(resId);
        }
    }
}
