package com.zalnera.androidphone.finance.view.pulllayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * What a {@link PullLayout}'s header and footer share: a state that subclasses show, and how
 * long the "done" state stays before the view closes.
 */
public abstract class PullStateView extends FrameLayout {

    private int state;

    PullStateView(Context context, AttributeSet attrs, int initialState) {
        super(context, attrs);
        state = initialState;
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
     * How long the "done" state stays before the view closes, in milliseconds.
     */
    public int getCompleteDisplayTime() {
        return 600;
    }
}
