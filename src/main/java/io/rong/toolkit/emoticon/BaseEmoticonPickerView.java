/*
 * Abstract base for emoticon picker pages that are laid out as a LinearLayout, each supplying its
 * own tab icon through obtainDrawable. It holds one selection listener, which subclasses read when
 * the user picks an item.
 */
package io.rong.toolkit.emoticon;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public abstract class BaseEmoticonPickerView extends LinearLayout {

    /**
     * Set by the host; it may be null until setEmoticonSelectedListener is called, so readers must
     * check it before use.
     */
    protected IEmoticonSelectedListener mListener;

    public BaseEmoticonPickerView(Context context) {
        super(context);
    }

    public BaseEmoticonPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 获取该表情页面对应的图标
     */
    public abstract Drawable obtainDrawable(Context context);

    public IEmoticonSelectedListener getEmoticonSelectedListener() {
        return mListener;
    }

    public void setEmoticonSelectedListener(IEmoticonSelectedListener listener) {
        mListener = listener;
    }
}
