/*
 * On each draw, fills a rectangle under the text from the left edge to the given percent of the
 * width, using a fixed translucent colour.
 */
package com.zalnera.androidphone.ui.videoplayer.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text with a progress fill behind it: the left percent of the view is tinted.
 */
public class PercentTextView extends TextView {

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int percent;

    public PercentTextView(Context context) {
        super(context);
        init();
    }

    public PercentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PercentTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        fillPaint.setColor(0x66DF3A3B);
    }

    /** 0 to 100; values outside are clamped. */
    public void setLoadingPercent(int percent) {
        this.percent = Math.max(0, Math.min(100, percent));
        // invalidate schedules onDraw, so the new fill width shows.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Zero draws no fill.
        if (percent > 0) {
            // For example, a 200 px view at 45 percent fills 0 to 90 px; dividing by 100f keeps
            // the result in floats.
            canvas.drawRect(0, 0, getWidth() * percent / 100f, getHeight(), fillPaint);
        }
        // Calling super after the fill draws the text over it.
        super.onDraw(canvas);
    }
}
