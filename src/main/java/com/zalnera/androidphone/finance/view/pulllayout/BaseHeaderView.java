package com.zalnera.androidphone.finance.view.pulllayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Header of a {@link PullLayout}. States: -1 not shown yet, 0 pulling, 1 far enough to refresh
 * on release, 2 refreshing, 3 refresh done. Subclasses show the state.
 */
public abstract class BaseHeaderView extends PullStateView {

    public BaseHeaderView(Context context) {
        this(context, null);
    }

    public BaseHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs, -1);
    }
}
