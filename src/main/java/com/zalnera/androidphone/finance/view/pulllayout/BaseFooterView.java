package com.zalnera.androidphone.finance.view.pulllayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Footer of a {@link PullLayout}. States: 0 pulling, 1 far enough to load on release, 4 loading,
 * 3 loading done, 5 closed after loading. Subclasses show the state.
 */
public abstract class BaseFooterView extends PullStateView {

    public BaseFooterView(Context context) {
        this(context, null);
    }

    public BaseFooterView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    /**
     * Height of the footer in pixels; the layout gives it exactly this height.
     */
    public abstract int getFixedHeight();
}
