/*
 * Draws a vertical list of rows from a WheelArrayAdapter. The rows around the current item are
 * inflated into an off-screen LinearLayout, and onDraw translates that layout so the current item
 * sits in the middle, shifted by scrollingOffset. Drags feed doScroll directly, while flings and
 * animated jumps run the Scroller, whose positions computeScroll turns into doScroll deltas. Each
 * time the offset passes a whole row, doScroll moves currentItem and keeps the offset within the
 * row. justify then animates the leftover offset back to zero.
 */
package com.zalnera.androidphone.layout.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.zalnera.androidphone.layout.wheelview.adapter.WheelArrayAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel: shows a few rows of its adapter around the current item, turns with a
 * drag or a fling and always comes to rest with one item in the middle. Listeners hear when
 * turning starts and stops and each time the middle item changes.
 */
public class WheelView extends View {

    private static final int DEFAULT_VISIBLE_ITEMS = 5;
    private static final int SCROLL_DURATION = 400;
    private static final int LINE_COLOR = 0xFFDDDDDD;

    private WheelArrayAdapter adapter;
    private int currentItem = 0;
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    /**
     * Height in pixels of one row. It is 0 until a row has been measured, and every scroll step is
     * skipped while it is 0.
     */
    private int itemHeight = 0;

    private final LinearLayout itemsLayout;
    /**
     * Adapter index of the first row held in itemsLayout, or -1 until the first build.
     */
    private int firstItem = -1;
    /**
     * Set whenever the rows or their sizes may be stale. buildItems rebuilds only when this is set
     * or the first row index moves.
     */
    private boolean layoutDirty = true;

    /**
     * Pixel shift of the rows from their rest position. A positive value moves them down, towards
     * earlier items.
     */
    private int scrollingOffset = 0;
    private boolean scrolling = false;
    /**
     * True while the Scroller is moving to land on an item rather than flinging, so that its end
     * can finish the turn.
     */
    private boolean justifying = false;
    /**
     * The last Scroller y already applied. Each Scroller run starts at 0, so this is reset to 0
     * before every start.
     */
    private int lastScrollY;
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    private final Paint linePaint = new Paint();

    private final List<WheelScrollListener> scrollListeners = new ArrayList<WheelScrollListener>();
    private final List<OnWheelChangingListener> changingListeners = new ArrayList<OnWheelChangingListener>();

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Keeps currentItem inside a shrunken list. A list emptied to 0 items leaves it at 0.
            if (currentItem >= getItemCount()) {
                currentItem = Math.max(0, getItemCount() - 1);
            }
            layoutDirty = true;
            invalidate();
        }

        @Override
        public void onInvalidated() {
            layoutDirty = true;
            invalidate();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        scroller = new Scroller(context, new DecelerateInterpolator());
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                startScrolling();
                // distanceY is the previous y minus the new one, so negating it makes a downward
                // drag positive, which turns towards the first item.
                doScroll((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastScrollY = 0;
                // The fling may travel at most the full list height either way. For example, 10
                // rows of 40 px allow y from -400 to 400, and doScroll clamps at the ends anyway.
                int max = itemHeight * Math.max(1, getItemCount());
                scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -max, max);
                startScrolling();
                postInvalidate();
                return true;
            }
        });
        // Long press is off so a held finger still reaches onScroll as a drag.
        gestureDetector.setIsLongpressEnabled(false);
        linePaint.setColor(LINE_COLOR);
        linePaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
    }

    public void setAdapter(WheelArrayAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        // Any running motion and offset belong to the old data, so they are dropped. itemHeight is
        // set to 0 so onMeasure samples a row of the new adapter.
        scroller.forceFinished(true);
        scrollingOffset = 0;
        if (currentItem >= getItemCount()) {
            currentItem = Math.max(0, getItemCount() - 1);
        }
        itemHeight = 0;
        layoutDirty = true;
        requestLayout();
        invalidate();
    }

    public WheelArrayAdapter getAdapter() {
        return adapter;
    }

    public void setVisibleItems(int count) {
        // A count of 0 or less falls back to 5 rows.
        visibleItems = count > 0 ? count : DEFAULT_VISIBLE_ITEMS;
        layoutDirty = true;
        requestLayout();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * With animation the wheel turns to the item; before the wheel has been measured the item is
     * set at once.
     */
    public void setCurrentItem(int index, boolean animated) {
        int count = getItemCount();
        if (count == 0) {
            return;
        }
        // Out-of-range indexes are clamped, e.g. 12 on a list of 10 becomes 9.
        index = Math.max(0, Math.min(count - 1, index));
        if (index == currentItem && scrollingOffset == 0) {
            return;
        }
        if (animated && itemHeight > 0) {
            // This is the distance that brings the item to the middle and cancels the current
            // offset. From item 2 to item 5 with 40 px rows it is (2 - 5) * 40 = -120, a turn
            // towards later items.
            int distance = (currentItem - index) * itemHeight - scrollingOffset;
            scroller.forceFinished(true);
            lastScrollY = 0;
            // Marked as justifying so that landing with offset 0 ends the turn in onScrollerDone.
            justifying = true;
            scroller.startScroll(0, 0, 0, distance, SCROLL_DURATION);
            startScrolling();
            postInvalidate();
        } else {
            scroller.forceFinished(true);
            scrollingOffset = 0;
            changeCurrentItem(index);
        }
    }

    public void setOnScrollListener(WheelScrollListener listener) {
        // Listeners are added, not replaced, and null or repeated ones are ignored.
        if (listener != null && !scrollListeners.contains(listener)) {
            scrollListeners.add(listener);
        }
    }

    public void setOnWheelChangingListener(OnWheelChangingListener listener) {
        if (listener != null && !changingListeners.contains(listener)) {
            changingListeners.add(listener);
        }
    }

    private int getItemCount() {
        return adapter == null ? 0 : adapter.getItemCount();
    }

    private void changeCurrentItem(int index) {
        int old = currentItem;
        currentItem = index;
        // Rows must be rebuilt around the new item, so the layout is marked dirty before the
        // redraw.
        layoutDirty = true;
        if (old != index) {
            for (OnWheelChangingListener listener : changingListeners) {
                listener.onChanging(this, old, index);
            }
        }
        invalidate();
    }

    private void startScrolling() {
        // Guarded so listeners hear one start per turn, however many drag events arrive.
        if (!scrolling) {
            scrolling = true;
            for (WheelScrollListener listener : scrollListeners) {
                listener.onScrollStarted(this);
            }
        }
    }

    private void finishScrolling() {
        if (scrolling) {
            scrolling = false;
            for (WheelScrollListener listener : scrollListeners) {
                listener.onScrollFinished(this);
            }
        }
    }

    /**
     * Moves the rows by delta pixels; positive turns towards the first item.
     */
    private void doScroll(int delta) {
        if (itemHeight <= 0) {
            return;
        }
        scrollingOffset += delta;
        int count = getItemCount();
        // Counts the whole rows crossed. Java division truncates towards zero, so with 40 px rows
        // an offset of 90 gives 2 and an offset of -50 gives -1.
        int steps = scrollingOffset / itemHeight;
        int target = currentItem - steps;
        // Steps are cut so the target stops at the first or last item. From item 1, a pull of 90
        // px gives target -1, so steps becomes 1, target 0 and the leftover 50, which the half-row
        // limit then cuts to 20.
        if (target < 0) {
            steps = currentItem;
            target = 0;
        } else if (target >= count) {
            steps = currentItem - count + 1;
            target = count - 1;
        }
        // This is the leftover within the row, e.g. 90 - 2 * 40 = 10 when item 3 moves to item 1.
        int offset = scrollingOffset - steps * itemHeight;
        if (target != currentItem) {
            changeCurrentItem(target);
        }
        // The ends let the wheel be pulled at most half a row past the first or last item.
        if (target == 0 && offset > itemHeight / 2) {
            offset = itemHeight / 2;
        } else if (target == count - 1 && offset < -itemHeight / 2) {
            offset = -itemHeight / 2;
        }
        scrollingOffset = offset;
        invalidate();
    }

    private void justify() {
        if (itemHeight <= 0) {
            finishScrolling();
            return;
        }
        int offset = scrollingOffset;
        int distance;
        // Past half a row the wheel finishes the move to the neighbour, and within half a row it
        // rolls back. With 40 px rows an offset of 25 gives 40 - 25 = 15, landing on the previous
        // item, and -25 gives -15, landing on the next.
        if (Math.abs(offset) > itemHeight / 2) {
            distance = offset > 0 ? itemHeight - offset : -itemHeight - offset;
            int target = currentItem + (offset > 0 ? -1 : 1);
            // There is no neighbour at a list end, so the offset is rolled back to the current
            // item instead.
            if (target < 0 || target >= getItemCount()) {
                distance = -offset;
            }
        } else {
            distance = -offset;
        }
        // Already at rest, so the turn ends here without another animation.
        if (distance == 0) {
            justifying = false;
            finishScrolling();
            return;
        }
        justifying = true;
        lastScrollY = 0;
        scroller.startScroll(0, 0, 0, distance, SCROLL_DURATION / 2);
        postInvalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            // Scroller positions count from 0, so only the change since the last frame is applied.
            int delta = y - lastScrollY;
            lastScrollY = y;
            if (delta != 0) {
                doScroll(delta);
            }
            // When the Scroller ends, onScrollerDone chooses between finishing and snapping.
            // Otherwise another frame is requested to keep the motion going.
            if (scroller.isFinished()) {
                onScrollerDone();
            } else {
                postInvalidate();
            }
        }
    }

    private void onScrollerDone() {
        // A justify pass that landed exactly ends the turn. Anything else, such as the end of a
        // fling, is snapped by justify.
        if (justifying && scrollingOffset == 0) {
            justifying = false;
            finishScrolling();
        } else {
            justify();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are consumed but ignored when the view is disabled or empty, so they do not pass
        // to views behind it.
        if (!isEnabled() || getItemCount() == 0) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
            // Stops parents from taking over the vertical drag, and halts any running fling so the
            // finger catches the wheel.
            getParent().requestDisallowInterceptTouchEvent(true);
            scroller.forceFinished(true);
        }
        gestureDetector.onTouchEvent(event);
        int action = event.getAction();
        // After a plain drag no Scroller runs, so release snaps here. After a fling the snap comes
        // from onScrollerDone instead.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            justify();
        }
        return true;
    }

    /**
     * Rebuilds the rows around the current item when the item or the data changed.
     */
    private void buildItems() {
        int count = getItemCount();
        // Builds one row more than half the visible count on each side, so rows shown only in part
        // during a turn exist. With 5 visible rows and item 4 current, items 1 to 7 are built.
        int half = visibleItems / 2 + 1;
        int first = Math.max(0, currentItem - half);
        int last = Math.min(count - 1, currentItem + half);
        // Skipped when nothing changed and the window did not move, so most frames reuse the rows.
        if (!layoutDirty && first == firstItem) {
            return;
        }
        itemsLayout.removeAllViews();
        for (int i = first; i <= last; i++) {
            // Rows are always inflated fresh, and null rows from the adapter are left out.
            View view = adapter.getView(i, null, itemsLayout);
            if (view != null) {
                itemsLayout.addView(view);
            }
        }
        firstItem = first;
        layoutDirty = false;
        // Lays the rows out at the view's width and takes itemHeight from the first built row,
        // replacing the sample taken in onMeasure.
        measureItems(getWidth());
    }

    private void measureItems(int width) {
        // Before the first layout the width is 0, so the rows stay unmeasured and itemHeight keeps
        // its earlier value.
        if (width <= 0) {
            return;
        }
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        itemsLayout.layout(0, 0, width, itemsLayout.getMeasuredHeight());
        if (itemsLayout.getChildCount() > 0) {
            itemHeight = itemsLayout.getChildAt(0).getMeasuredHeight();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = getSuggestedMinimumWidth();
        }
        if (itemHeight == 0 && getItemCount() > 0) {
            // The height comes from a sample of item 0 measured at most as wide as the view, and
            // all rows are treated as that height.
            View sample = adapter.getView(0, null, itemsLayout);
            if (sample != null) {
                sample.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                sample.measure(MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                itemHeight = sample.getMeasuredHeight();
            }
        }
        // Asks for room for exactly the visible rows plus padding, e.g. 5 rows of 40 px with no
        // padding ask for 200 px.
        int desired = itemHeight * visibleItems + getPaddingTop() + getPaddingBottom();
        int height = resolveSize(desired, heightMeasureSpec);
        setMeasuredDimension(width, height);
        // A new measure may change widths, so the rows are rebuilt on the next draw.
        layoutDirty = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getItemCount() == 0) {
            return;
        }
        buildItems();
        if (itemHeight <= 0) {
            return;
        }
        int center = getHeight() / 2;
        // Places the top of itemsLayout so the current row is centred. With height 200, 40 px
        // rows, item 4, first row 1 and no offset, top is 100 - 20 - 120 = -40, which puts item 4
        // at 80 to 120.
        int top = center - itemHeight / 2 + scrollingOffset - (currentItem - firstItem) * itemHeight;
        canvas.save();
        // Clipping to the padded area hides the extra rows built beyond the visible ones.
        canvas.clipRect(0, getPaddingTop(), getWidth(), getHeight() - getPaddingBottom());
        canvas.translate(0, top);
        itemsLayout.draw(canvas);
        canvas.restore();
        // Lines above and below the selected row.
        float lineTop = center - itemHeight / 2f;
        float lineBottom = center + itemHeight / 2f;
        canvas.drawLine(0, lineTop, getWidth(), lineTop, linePaint);
        canvas.drawLine(0, lineBottom, getWidth(), lineBottom, linePaint);
    }
}
