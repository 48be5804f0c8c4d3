package com.zalnera.androidphone.finance.view;

import android.content.Context;
import android.support.v4.view.ViewConfigurationCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;

/**
 * A RecyclerView that decides, per gesture, whether its parent may take over touch events. On down
 * it claims the gesture by asking the parent not to intercept. During moves it marks a horizontal
 * swipe once horizontal travel passes the paging touch slop and beats vertical travel. Otherwise
 * it hands the gesture back once vertical travel passes the slop and beats horizontal travel by
 * more than 6 pixels. Every event still goes on to the normal RecyclerView dispatch.
 */
public class SlipLazyHoriRecyclerView extends RecyclerView {

    private boolean isSwiping = false;

    private int touchSlop;

    /**
     * downX and downY hold the down position in view-local pixels, truncated to int.
     */
    int downX = 0;

    int downY = 0;

    public SlipLazyHoriRecyclerView(Context context) {
        super(context);
        initTouchSlop();
    }

    public SlipLazyHoriRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouchSlop();
    }

    public SlipLazyHoriRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // Reset at the start of each gesture, so one gesture's swipe decision never carries
            // into the next.
            isSwiping = false;
            downX = x;
            downY = y;
            disallowParentIntercept(true);
            break;
        case MotionEvent.ACTION_MOVE:
            // Example with slop 16 and down at (100,100): a move to (130,110) gives dx 30 and dy
            // 10, so it is a swipe. A move to (102,140) gives dx 2 and dy 40, and 40 > 2+6
            // releases the parent.
            int dx = Math.abs(x - downX);
            int dy = Math.abs(y - downY);
            if (dx > touchSlop) {
                if (dx > dy) {
                    // Once set, it stays true until up or cancel, so later vertical drift in the
                    // same gesture cannot release the parent.
                    isSwiping = true;
                }
            }
            // a clearly vertical drag hands the gesture back to the parent
            if (!isSwiping && dy > touchSlop) {
                // The margin of 6 is raw pixels, not dp.
                if (dy > (dx + 6)) {
                    disallowParentIntercept(false);
                }
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (isSwiping) {
                isSwiping = false;
            }
            break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void disallowParentIntercept(boolean disallow) {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallow);

        }
    }

    private void initTouchSlop() {
        // The paging slop is used, scaled for the screen density.
        touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(ViewConfiguration.get(getContext()));
    }

}
