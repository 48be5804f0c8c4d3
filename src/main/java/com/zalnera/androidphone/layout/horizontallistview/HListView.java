/*
 * Lays out every adapter item once, left to right at its measured width, and scrolls the row
 * through the view's own scroll offset instead of moving the children. A data change, from the
 * observer or a new adapter, sets dataChanged, and the next onMeasure rebuilds all children from
 * the adapter before measuring them. onLayout then places the children and computes maxScroll,
 * which clamp uses to bound every scroll position. All touches go to the GestureDetector: drags
 * call scrollTo directly, flings run the OverScroller that computeScroll steps each frame, and a
 * tap is matched to a child by its x-coordinate in the content.
 */
package com.zalnera.androidphone.layout.horizontallistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.OverScroller;

/**
 * Horizontal list: the adapter's views side by side, scrolled by dragging or flinging. Meant for
 * the short rows of the user centre, so every item view is kept.
 */
public class HListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    private final OverScroller scroller;
    private final GestureDetector gestureDetector;
    /**
     * Furthest scroll offset: total content width plus horizontal padding minus the view's width,
     * never below 0. It is recomputed in onLayout, so before the first layout it is 0 and clamp
     * pins every scroll to 0.
     */
    private int maxScroll;
    /**
     * Starts true so the first measure pass builds the children; only rebuild resets it.
     */
    private boolean dataChanged = true;

    /**
     * Both callbacks only mark the data stale and ask for a layout; the children are rebuilt on
     * the next measure pass, not here.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            dataChanged = true;
            requestLayout();
            invalidate();
        }
    };

    public HListView(Context context) {
        this(context, null);
    }

    public HListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Stops a running fling, so a touch holds the row where it is.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Keeps a scrolling parent from taking over the gesture once a horizontal drag has
                // begun.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // distanceX is the previous x minus the current x, so moving the finger 10 px left
                // adds 10 to the offset and the content follows the finger.
                scrollTo(clamp(getScrollX() + (int) distanceX), 0);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Velocity is negated because a finger moving right (positive velocity) must lower
                // the offset. The bounds 0..maxScroll keep the fling inside the content, and
                // postInvalidateOnAnimation starts the computeScroll loop.
                scroller.fling(getScrollX(), 0, (int) -velocityX, 0, 0, maxScroll, 0, 0);
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Converts the tap into content coordinates, where the children were laid out:
                // with scrollX 300, a tap at x 50 hits the child that spans x 350.
                int x = (int) e.getX() + getScrollX();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (x >= child.getLeft() && x < child.getRight()) {
                        // The child index serves as the adapter position, which holds because
                        // rebuild adds one child per item in order; without an adapter the index
                        // is also passed as the id.
                        performItemClick(child, i, adapter == null ? i : adapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
        setHorizontalScrollBarEnabled(false);
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // The observer is moved to the new adapter first, so the old one no longer triggers
        // rebuilds. The scroll is reset so a shorter list does not open past its end.
        scrollTo(0, 0);
        dataChanged = true;
        requestLayout();
    }

    /**
     * Replaces all children with new views from the adapter, one per item, and offers the child
     * that stood at the same index as the view to reuse; children beyond the new count are
     * dropped. It uses the in-layout add and remove calls because it runs inside onMeasure.
     */
    private void rebuild() {
        // Old views are offered back to the adapter for reuse.
        View[] old = new View[getChildCount()];
        for (int i = 0; i < old.length; i++) {
            old[i] = getChildAt(i);
        }
        removeAllViewsInLayout();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            View child = adapter.getView(i, i < old.length ? old[i] : null, this);
            LayoutParams params = child.getLayoutParams();
            if (params == null) {
                // Items without layout params get their own width and the full height of the list.
                params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            }
            // -1 appends, so child index equals adapter position; true keeps the add from
            // requesting another layout.
            addViewInLayout(child, -1, params, true);
        }
        dataChanged = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (dataChanged) {
            rebuild();
        }
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams params = child.getLayoutParams();
            // Width is exact only for a fixed pixel width. WRAP_CONTENT and MATCH_PARENT, both
            // negative, measure unbounded, since items may run past the view and are reached by
            // scrolling.
            int childWidthSpec = params.width > 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int childHeightSpec;
            // Fixed heights are exact, and an unbounded list measures children unbounded.
            // Otherwise children get the list's inner height: exactly when the child is
            // MATCH_PARENT and the list's height is exact, and as an upper limit in all other
            // cases.
            if (params.height > 0) {
                childHeightSpec = MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY);
            } else if (heightMode == MeasureSpec.UNSPECIFIED) {
                childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            } else {
                childHeightSpec = MeasureSpec.makeMeasureSpec(Math.max(0, heightSize),
                        params.height == LayoutParams.MATCH_PARENT && heightMode == MeasureSpec.EXACTLY
                                ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
            }
            child.measure(childWidthSpec, childHeightSpec);
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        // Width always takes the spec's size, however wide the children are.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // An exact height is kept as given; otherwise the height is the tallest child plus
        // vertical padding, limited by the spec.
        int height = heightMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec)
                : resolveSize(maxHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
        // Example: five children 200 px wide, 10 px padding on each side and a 600 px view. left
        // ends at 1010, plus 10 gives 1020, so maxScroll is 420.
        maxScroll = Math.max(0, left + getPaddingRight() - (r - l));
        // Re-clamps the current offset, which matters after items are removed or the view grows
        // wider.
        scrollTo(clamp(getScrollX()), 0);
    }

    private int clamp(int x) {
        return Math.max(0, Math.min(maxScroll, x));
    }

    /**
     * The list handles all touches itself: drags scroll it and a tap selects the item under it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children are never dispatched to, and returning true keeps the whole gesture here even
        // when the detector does nothing with an event.
        gestureDetector.onTouchEvent(ev);
        return true;
    }

    @Override
    public void computeScroll() {
        // Runs each frame while a fling lasts; the clamp also covers a maxScroll that shrank after
        // the fling began.
        if (scroller.computeScrollOffset()) {
            scrollTo(clamp(scroller.getCurrX()), 0);
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected int computeHorizontalScrollRange() {
        // maxScroll plus the visible width gives the full content width.
        return maxScroll + getWidth();
    }
}
