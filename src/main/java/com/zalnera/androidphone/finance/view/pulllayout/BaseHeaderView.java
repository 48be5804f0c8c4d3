package com.zalnera.androidphone.finance.view.pulllayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Header of a {@link PullLayout}. States: -1 not shown yet, 0 pulling, 1 far enough to refresh
 * on release, 2 refreshing, 3 refresh done. Subclasses show the state.
 */
public abstract class BaseHeaderView extends FrameLayout {

    private int state = -1;

    public BaseHeaderView(Context context) {
        super(context);
    }

    public BaseHeaderView(Context context, AttributeSet attrs) {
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
     * How long the "done" state stays before the header closes, in milliseconds.
     */
    public int getCompleteDisplayTime() {
        return 600;
    }
}
