package com.zalnera.androidphone.finance.view.pulllayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Footer of a {@link PullLayout}. States: 0 pulling, 1 far enough to load on release, 4 loading,
 * 3 loading done, 5 closed after loading. Subclasses show the state.
 */
public abstract class BaseFooterView extends FrameLayout {

    private int state = 0;

    public BaseFooterView(Context context) {
        super(context);
    }

    public BaseFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        if (this.state == state) {
            return;
        }
        int old = this.state;
        this.state = state;
        onStateChanged(old, state);
    }

    protected abstract void onStateChanged(int oldState, int newState);

    /**
     * How long the "done" state stays before the footer closes, in milliseconds.
     */
    public int getCompleteDisplayTime() {
        return 600;
    }

    /**
     * Height of the footer in pixels; the layout gives it exactly this height.
     */
    public abstract int getFixedHeight();
}
