/*
 * A ViewPager that moves one page forward every five seconds while auto play is on, and pauses
 * while a finger is down. startAutoPlay and stopAutoPlay check isAutoPlaying, then post or remove
 * message 0 on the AutoScrollHandler. scheduleNextPage replaces any pending message with a fresh
 * one. dispatchTouchEvent follows the pointer that went down and decides whether the gesture is a
 * horizontal swipe, which the pager keeps, or a clear vertical scroll, which is handed to the
 * parent.
 */
package com.zalnera.androidphone.ui.recommend;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewConfigurationCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;

public class AutoScrollViewPager extends ViewPager {
    private int activePointerId;
    private int downX;
    private int downY;
    private Handler handler;
    private boolean isAutoPlaying;
    private boolean isDragging;
    private boolean stopScrollWhenTouch;
    /**
     * Paging touch slop in pixels, scaled for the screen; movement inside it does not count as a
     * drag.
     */
    private int touchSlop;

    public AutoScrollViewPager(Context context) {
        this(context, null);
    }

    public AutoScrollViewPager(Context context, AttributeSet paramAttributeSet) {
        super(context, paramAttributeSet);
        this.isDragging = false;
        this.activePointerId = -1;
        this.stopScrollWhenTouch = true;
        this.isAutoPlaying = false;
        this.handler = new AutoScrollHandler(this);
        this.touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(ViewConfiguration.get(context));
    }

    final void scheduleNextPage() {
        // Removing the pending message first keeps at most one tick queued, so repeated calls only
        // restart the 5000 ms delay.
        this.handler.removeMessages(0);
        this.handler.sendEmptyMessageDelayed(0, 5000L);
    }

    public void scrollToNextPage() {
        int count = 0;
        int i = getCurrentItem();
        if ((getAdapter() != null) && (getAdapter().getCount() > 0))
            count = getAdapter().getCount();
        // Wraps back to the start after the last page: with 3 pages, item 2 goes to (2 + 1) % 3 =
        // 0. With no adapter, or an empty one, it goes to 0.
        setCurrentItem(count > 0 ? (i + 1) % count : 0, true);
    }

    public void setParentInterceptDisabled(boolean paramBoolean) {
        ViewParent localViewParent = getParent();
        if (localViewParent != null)
            localViewParent.requestDisallowInterceptTouchEvent(paramBoolean);
    }

    public void startAutoPlay() {
        if (!this.isAutoPlaying) {
            this.isAutoPlaying = true;
            scheduleNextPage();
        }
    }

    public void stopAutoPlay() {
        if (this.isAutoPlaying) {
            this.isAutoPlaying = false;
            this.handler.removeMessages(0);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent paramMotionEvent) {
        switch (paramMotionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.isDragging = false;
                this.downX = ((int) paramMotionEvent.getX());
                this.downY = ((int) paramMotionEvent.getY());
                this.activePointerId = paramMotionEvent.getPointerId(0);
                // Stops the parent from intercepting right from the start of the gesture; the move
                // branch can give the gesture back.
                setParentInterceptDisabled(true);
                if (this.stopScrollWhenTouch)
                    stopAutoPlay();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (this.isDragging) {
                    this.activePointerId = -1;
                    this.isDragging = false;
                }
                // Auto play resumes on both UP and CANCEL, so a cancelled touch does not leave the
                // pager paused.
                if (this.stopScrollWhenTouch)
                    startAutoPlay();
                break;
            case MotionEvent.ACTION_MOVE: {
                // Returns -1 when the tracked pointer is not part of this event, and the move is
                // then ignored.
                int i = paramMotionEvent.findPointerIndex(this.activePointerId);
                if (i != -1) {
                    int m = (int) paramMotionEvent.getX(i);
                    int n = (int) paramMotionEvent.getY(i);
                    int i1 = m - this.downX;
                    int i2 = n - this.downY;
                    // A horizontal drag needs more than touchSlop of horizontal travel and more
                    // horizontal than vertical travel. For example, with a slop of 16 px, dx = 20
                    // and dy = 5 counts as a drag.
                    if ((Math.abs(i1) > this.touchSlop) && (Math.abs(i1) > Math.abs(i2)))
                        this.isDragging = true;
                    // 明显的竖向滑动交给父控件处理
                    if (!this.isDragging && (Math.abs(i2) > this.touchSlop) && (Math.abs(i2) > 6 + Math.abs(i1))) {
                        // The vertical test needs at least 6 px more vertical than horizontal
                        // travel, e.g. dy = 30 and dx = 20. Setting isDragging stops the test from
                        // running again in this gesture.
                        setParentInterceptDisabled(false);
                        this.isDragging = true;
                    }
                }
                break;
            }
            default:
                break;
        }
        // The tracking above only watches events; each event still goes through ViewPager's own
        // handling.
        return super.dispatchTouchEvent(paramMotionEvent);
    }

    public void setStopScrollWhenTouch(boolean paramBoolean) {
        this.stopScrollWhenTouch = paramBoolean;
    }
}
