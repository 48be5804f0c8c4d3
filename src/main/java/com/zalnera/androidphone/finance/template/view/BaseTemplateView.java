package com.zalnera.androidphone.finance.template.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Base of the finance page templates: subclasses build their views in {@link #init()}, which
 * runs from every constructor, and show an item in {@link #bind(Object, boolean)}.
 */
public abstract class BaseTemplateView<T> extends LinearLayout {

    public BaseTemplateView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        init();
    }

    public BaseTemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        init();
    }

    public BaseTemplateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
        init();
    }

    protected abstract void init();

    /**
     * forcedFresh asks to redraw even when the item is unchanged.
     */
    public abstract void bind(T item, boolean forcedFresh);
}
