/*
 * Draws a detached copy of the current section row over the top of the list, after the rows
 * themselves, so it floats above the scrolled content. findPinnedView walks back from the first
 * visible row to the nearest section. It builds and measures the copy from the unwrapped adapter
 * only when that section changes. dispatchDraw then pushes the copy up when the next visible
 * section reaches it. List positions include the header views, so getHeaderViewsCount is
 * subtracted before the adapter is asked.
 */
package com.zalnera.androidphone.layout.refreshlist;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;

/**
 * Pull-to-refresh list whose section rows stay pinned at the top while their rows scroll under
 * them. The adapter says which row types are sections.
 */
public class PinnedPullToRefreshListView extends PullToRefreshListView {

    /**
     * Adapter of a {@link PinnedPullToRefreshListView}.
     */
    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }

    /**
     * Detached view, never added as a child, drawn directly in dispatchDraw.
     */
    private View pinnedView;
    /**
     * List position, headers included, that the cached copy was built for; -1 when there is none.
     */
    private int pinnedPosition = -1;

    public PinnedPullToRefreshListView(Context context) {
        super(context);
    }

    public PinnedPullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedPullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View view = findPinnedView();
        if (view == null) {
            return;
        }
        // The next section pushes the pinned one up as it arrives.
        int offset = 0;
        // Searches only the rows on screen after the first one.
        int nextSection = findNextSection(getFirstVisiblePosition() + 1);
        if (nextSection >= 0) {
            View next = getChildAt(nextSection - getFirstVisiblePosition());
            // Example: the copy is 60 px tall and the next section's top is at 40 px. offset is
            // -20, so the copy is drawn 20 px higher and its bottom meets the incoming section.
            if (next != null && next.getTop() < view.getHeight()) {
                offset = next.getTop() - view.getHeight();
            }
        }
        canvas.save();
        // Drawn inside the padding so it lines up with the rows it covers.
        canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
        view.draw(canvas);
        canvas.restore();
    }

    private PinnedSectionListAdapter pinnedAdapter() {
        ListAdapter adapter = getAdapter();
        // Header and footer views make the list wrap the adapter. The wrappers are peeled off to
        // reach the adapter that can answer isItemViewTypePinned.
        while (adapter instanceof android.widget.WrapperListAdapter) {
            adapter = ((android.widget.WrapperListAdapter) adapter).getWrappedAdapter();
        }
        return adapter instanceof PinnedSectionListAdapter ? (PinnedSectionListAdapter) adapter : null;
    }

    private boolean isSection(int position) {
        PinnedSectionListAdapter adapter = pinnedAdapter();
        int index = position - getHeaderViewsCount();
        // Header rows, footer rows and a missing pinned adapter all count as non-sections.
        if (adapter == null || index < 0 || index >= adapter.getCount()) {
            return false;
        }
        return adapter.isItemViewTypePinned(adapter.getItemViewType(index));
    }

    private int findNextSection(int from) {
        int last = getLastVisiblePosition();
        for (int i = from; i <= last; i++) {
            if (isSection(i)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The section the first visible row belongs to, when that section row has scrolled away.
     */
    private View findPinnedView() {
        PinnedSectionListAdapter adapter = pinnedAdapter();
        int first = getFirstVisiblePosition();
        View firstChild = getChildAt(0);
        // Nothing is pinned while the first row is itself a section still fully in view, since the
        // real row already shows.
        if (adapter == null || firstChild == null || (isSection(first) && firstChild.getTop() >= 0)) {
            return null;
        }
        int section = -1;
        // Stops at the first adapter row, so rows before any section show no pinned copy.
        for (int i = first; i >= getHeaderViewsCount(); i--) {
            if (isSection(i)) {
                section = i;
                break;
            }
        }
        if (section < 0) {
            return null;
        }
        // The copy is rebuilt only when the section changes or the cache was dropped. It is passed
        // null as the view to reuse, so no on-screen row is offered. It is measured at the list's
        // inner width with unbounded height.
        if (section != pinnedPosition || pinnedView == null) {
            pinnedView = adapter.getView(section - getHeaderViewsCount(), null, this);
            int width = getWidth() - getPaddingLeft() - getPaddingRight();
            pinnedView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            pinnedView.layout(0, 0, width, pinnedView.getMeasuredHeight());
            pinnedPosition = section;
        }
        return pinnedView;
    }

    @Override
    protected void layoutChildren() {
        // Data or size changes lay the rows out again; the pinned copy is rebuilt on next draw.
        pinnedView = null;
        super.layoutChildren();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        pinnedView = null;
        pinnedPosition = -1;
        super.setAdapter(adapter);
    }
}
