/*
 * Turns downward drags at the top of an expandable list into a growing header, and scrolling to
 * the bottom into load-more requests. onTouchEvent feeds finger movement, damped by DRAG_RATIO,
 * into the header's visible height. On release, a height past the content's natural height starts
 * a refresh. resetHeaderHeight then animates the header to that content height while refreshing,
 * or to zero otherwise, through a Scroller that computeScroll reads each frame. The list is its
 * own scroll listener: it records totalItemCount and starts loading more when scrolling stops with
 * the last row in view. Only one listener kind is active, and the owner must call stopRefresh and
 * stopLoadMore to end each request.
 */
package com.zalnera.androidphone.layout.refreshlist;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Scroller;

/**
 * Expandable list with the pull-down header and load-more footer of
 * {@link PullToRefreshListView}: pulling past the header's height and releasing asks for a
 * refresh, scrolling to the end asks for more.
 */
public class PullToRefreshExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

    /**
     * Finger travel is divided by this to give header growth: a 90 px pull opens the header by 50
     * px.
     */
    private static final float DRAG_RATIO = 1.8f;
    /**
     * Shortest time in ms the refreshing header stays open, so a fast response does not make it
     * flash.
     */
    private static final long MIN_REFRESH_TIME = 800L;

    private final PullToRefreshListViewHeader header;
    private final PullToRefreshListViewFooter footer;
    private final Scroller scroller;
    /**
     * Main-thread handler for the delayed header close in stopRefresh.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private PullAndRefreshListViewListener refreshListener;
    private RefreshListListener listListener;
    private OnScrollListener scrollListener;

    private boolean pullRefreshEnabled = true;
    private boolean pullLoadEnabled = false;
    private boolean refreshing = false;
    private boolean loadingMore = false;
    /**
     * The footer is added once, on the first setAdapter, so later calls do not add it twice.
     */
    private boolean footerAdded = false;
    /**
     * -1 means no drag is being tracked; the next event sets it again.
     */
    private float lastTouchY = -1;
    /**
     * Natural height of the header's content, measured lazily and cached; 0 means not yet
     * measured.
     */
    private int headerContentHeight;
    /**
     * Item count from the last onScroll, header and footer rows included.
     */
    private int totalItemCount;
    private long refreshStartTime;

    public PullToRefreshExpandableListView(Context context) {
        this(context, null);
    }

    public PullToRefreshExpandableListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.expandableListViewStyle);
    }

    public PullToRefreshExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context, new DecelerateInterpolator());
        header = new PullToRefreshListViewHeader(context);
        addHeaderView(header);
        footer = new PullToRefreshListViewFooter(context);
        // The footer stays hidden until load-more is enabled or started.
        footer.hideContent();
        // Calls super directly because this class's setOnScrollListener only stores an outside
        // listener, which the two scroll callbacks forward to.
        super.setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        if (!footerAdded) {
            footerAdded = true;
            // The footer is added before super.setAdapter, the order older platform versions
            // require.
            addFooterView(footer);
        }
        super.setAdapter(adapter);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        this.scrollListener = l;
    }

    public void setPullAndRefreshListViewListener(PullAndRefreshListViewListener l) {
        refreshListener = l;
        // Only one listener kind is kept; startRefresh and startLoadMore try refreshListener
        // first.
        listListener = null;
    }

    public void setPullAndRefreshListViewListener(RefreshListListener l) {
        listListener = l;
        refreshListener = null;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnabled = enable;
        if (!enable) {
            // Disabling collapses any header already pulled open.
            header.setVisiableHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnabled = enable;
        if (!enable) {
            footer.hideContent();
        } else {
            // Enabling clears the loading flag and shows the footer in state 0, which
            // startLoadMore changes to 2.
            loadingMore = false;
            footer.showContent();
            footer.setState(0);
        }
    }

    /**
     * Shows the loading footer and asks the listener for the first page.
     */
    public void startLoading() {
        startLoadMore();
    }

    public void stopLoadMore() {
        // Acts only while a load runs: the footer goes back to state 0 and is hidden again unless
        // load-more is enabled.
        if (loadingMore) {
            loadingMore = false;
            footer.setState(0);
            if (!pullLoadEnabled) {
                footer.hideContent();
            }
        }
    }

    /**
     * The refreshing header stays at least {@value #MIN_REFRESH_TIME} ms before it closes.
     */
    public void stopRefresh() {
        if (!refreshing) {
            return;
        }
        refreshing = false;
        // Example: a refresh answered after 300 ms closes the header 500 ms later.
        long elapsed = System.currentTimeMillis() - refreshStartTime;
        if (elapsed >= MIN_REFRESH_TIME) {
            resetHeaderHeight();
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    resetHeaderHeight();
                }
            }, MIN_REFRESH_TIME - elapsed);
        }
    }

    private void startLoadMore() {
        loadingMore = true;
        footer.showContent();
        footer.setState(2);
        if (refreshListener != null) {
            refreshListener.onLoadMore();
        } else if (listListener != null) {
            listListener.onLoadMore();
        }
    }

    private void startRefresh() {
        refreshing = true;
        refreshStartTime = System.currentTimeMillis();
        header.setState(2);
        if (refreshListener != null) {
            refreshListener.onRefresh();
        } else if (listListener != null) {
            listListener.onRefreshStarted();
        }
    }

    private int headerContentHeight() {
        // Measured once, no wider than the list and unbounded in height; if the header has no
        // child the result stays 0.
        if (headerContentHeight <= 0 && header.getChildCount() > 0) {
            header.getChildAt(0).measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            headerContentHeight = header.getChildAt(0).getMeasuredHeight();
        }
        return headerContentHeight;
    }

    private void updateHeaderHeight(float delta) {
        // Heights add up across moves; a move back up gives a negative delta and shrinks the
        // header.
        header.setVisiableHeight((int) delta + header.getVisiableHeight());
        if (!refreshing) {
            // While no refresh runs, the header shows state 1 once pulled past its content height
            // and state 0 below it.
            header.setState(header.getVisiableHeight() > headerContentHeight() ? 1 : 0);
        }
        // Keeps the list at its first row so the growing header is not scrolled away.
        setSelection(0);
    }

    private void resetHeaderHeight() {
        int height = header.getVisiableHeight();
        if (height == 0) {
            return;
        }
        int full = headerContentHeight();
        // During a refresh, a header at or under its content height is left alone; only an
        // over-pull shrinks back to that height.
        if (refreshing && height <= full) {
            return;
        }
        int finalHeight = refreshing ? full : 0;
        // Animates the visible height, carried as the Scroller's y, from its current value to the
        // target over 400 ms; for example from 180 to 60 while refreshing.
        scroller.startScroll(0, height, 0, finalHeight - height, 400);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // Each frame the scroller's y becomes the header height, until the animation ends.
            header.setVisiableHeight(scroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A stream whose down event was not seen measures from its first event, so the first delta
        // is zero rather than a jump.
        if (lastTouchY == -1) {
            lastTouchY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastTouchY;
                lastTouchY = ev.getRawY();
                // Acts only at the very top: the header grows on a downward move and, once open,
                // follows the finger both ways.
                if (pullRefreshEnabled && getFirstVisiblePosition() == 0
                        && (header.getVisiableHeight() > 0 || deltaY > 0)) {
                    updateHeaderHeight(deltaY / DRAG_RATIO);
                }
                break;
            // Up, cancel and every other action end the drag.
            default:
                lastTouchY = -1;
                if (pullRefreshEnabled && getFirstVisiblePosition() == 0) {
                    // A release past the content height starts a refresh. resetHeaderHeight then
                    // settles the header at that height, or closes it when no refresh runs.
                    if (!refreshing && header.getVisiableHeight() > headerContentHeight()) {
                        startRefresh();
                    }
                    resetHeaderHeight();
                }
                break;
        }
        // Always passes the event on, so the list keeps scrolling normally alongside the header.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
        // Load-more starts only when scrolling has stopped, no request runs and the last row, the
        // footer, is visible: with 21 rows counted, position 20 must be showing.
        if (scrollState == SCROLL_STATE_IDLE && pullLoadEnabled && !loadingMore && !refreshing
                && totalItemCount > 0 && getLastVisiblePosition() >= totalItemCount - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Kept for onScrollStateChanged, which gets no item count of its own.
        this.totalItemCount = totalItemCount;
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
