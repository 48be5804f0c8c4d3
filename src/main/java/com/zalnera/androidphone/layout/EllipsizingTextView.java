/*
 * Keeps TruncateAt.END on the view. It is set at construction and again whenever the maximum line
 * count changes, so long text is cut with an ending ellipsis under any line limit.
 */
package com.zalnera.androidphone.layout;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text view that ends text too long for its lines with an ellipsis, whatever its line count.
 */
public class EllipsizingTextView extends TextView {

    public EllipsizingTextView(Context context) {
        this(context, null);
    }

    public EllipsizingTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors chain here, so every instance starts with the end ellipsis.
     */
    public EllipsizingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
        // Applied again after each line-limit change, so the end ellipsis holds for the new count.
        setEllipsize(TextUtils.TruncateAt.END);
    }
}
