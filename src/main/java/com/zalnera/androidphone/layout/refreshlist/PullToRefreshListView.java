/*
 * A ListView that grows a header as the user drags down from the top and, when released past the
 * header content's measured height, calls onRefresh and keeps the header open until stopRefresh.
 * Touch moves feed updateHeaderHeight; release goes through resetHeaderHeight, which starts the
 * Scroller, and computeScroll applies each animated height to the header frame by frame. When a
 * scroll state change finds the last row visible, onLoadMore is called with the footer in its
 * loading state until stopLoadMore. The refreshing and loadingMore flags block a new refresh or
 * load while one runs, and the time of each finished refresh is stored per timeTag and shown in
 * the header.
 */
package com.zalnera.androidphone.layout.refreshlist;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.ppfinance.androidphone.R;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.PreferencesUtils;

import java.text.SimpleDateFormat;

public class PullToRefreshListView extends ListView implements OnScrollListener {
	// 尾部
	private PullToRefreshListViewFooter footer;
	// 头部
	private  PullToRefreshListViewHeader header;
	/**
	 * Inner view of the header whose measured height is the pull threshold; it is hidden, not
	 * removed, when pull refresh is disabled.
	 */
	RelativeLayout headerContent;
	//头部高度
	int headerContentHeight;
	boolean footerEnabled = false;
    boolean headerEnabled = true;
	// record last touch position
	private float lastTouchY = -1;
	//头部刷新时间文字
	private TextView headerTime;
	// 头部控件回弹效果
	private Scroller scroller;
	private OnScrollListener scrollListener;
	// the interface to trigger refresh and load more.
	private PullAndRefreshListViewListener refreshListener;
	
	protected boolean pullRefreshEnabled = true;
	private boolean pullLoadEnabled;
	private int totalItemCount;
	//判断当前状态
	private boolean refreshing = false;
	private boolean loadingMore;
	//判断当前是上拉或者下拉
	private int scrollTarget;
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yy-MM-dd HH:mm");
	private boolean footerAdded = false;
	/**
	 * Set when onRefresh is called; stopRefresh uses it to keep the header open at least 800 ms in
	 * total.
	 */
	private long refreshStartTime = 0;
	private Context context = null;
	private String timeTag = "";
	/**
	 * Row count from the last onScroll; its large start value keeps the load-more check from
	 * matching on a list shorter than 1000 rows before the first onScroll reports the real count.
	 */
	private int previousTotalItemCount = 1000;

	public interface OnXScrollListener extends OnScrollListener {
		public void onXScrolling(View view);
	}

	public interface PullAndRefreshListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}

	public PullToRefreshListView(Context context) {
		super(context);
		initView(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	/**
	 * Binds the inner views of the current header, adds it to the list, and records the inner
	 * content height at the next global layout, when it is first known. initView and setHeaderView
	 * both rely on this.
	 */
	private void initHeaderView(){
		headerContent = (RelativeLayout) header.findViewById(R.id.xlistview_header_content);
		headerTime  = (TextView) header.findViewById(R.id.xlistview_header_time);
		addHeaderView(header);
		ViewTreeObserver vto = header.getViewTreeObserver();  
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {  
	        @Override  
	        public void onGlobalLayout() {  
	            headerContentHeight = headerContent.getHeight();  
	            // Unregisters itself so the threshold is taken from this first layout only.
	            PullToRefreshListView.this.getViewTreeObserver().removeGlobalOnLayoutListener(this);  
	        }  
	    }); 
	}

	private void initView(Context context) {
		scroller = new Scroller(context, new DecelerateInterpolator());
		// The list's own scroll callbacks reach this class's onScroll and onScrollStateChanged,
		// which track counts and then forward to the listener given to setOnScrollListener; that
		// override never calls super.
		super.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				PullToRefreshListView.this.onScrollStateChanged(view, scrollState);
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				PullToRefreshListView.this.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
		});
		this.context = context;
		// init header view
		header = new PullToRefreshListViewHeader(context);
		initHeaderView();
	
		footer = new PullToRefreshListViewFooter(context);
		// The footer starts collapsed to zero height; setPullLoadEnable(true) opens it.
		footer.hideContent();
	}

	/**
	 * Stores the current time first, so getLastRefreshTime reads back the value just saved.
	 */
	private void updateRefreshTime() {
		saveRefreshTime();
		String lastRefreshTime = getLastRefreshTime();
		headerTime.setText(lastRefreshTime);
	}

	private void notifyXScrolling() {
		if (scrollListener instanceof OnXScrollListener) {
			OnXScrollListener l = (OnXScrollListener) scrollListener;
			l.onXScrolling(this);
		}
	}
	
	/**
	 * Animates the header toward its rest height. With a threshold of 150: not refreshing at 120
	 * scrolls to 0; refreshing at 250 scrolls by -100 to 150 over 400 ms; refreshing at 100 is
	 * left alone so a partly shown header does not jump.
	 */
	private void resetHeaderHeight() {
		int height = header.getVisiableHeight();
		if (height == 0){ // not visible.
			return;
		}
		// refreshing and header isn't shown fully. do nothing.
		if (refreshing && height <= headerContentHeight) {
			return;
		}
		int finalHeight = 0; // default: scroll back to dismiss header.
		// is refreshing, just scroll back to show all the header.
		if (refreshing && height > headerContentHeight) {
			finalHeight = headerContentHeight;
		}
		// computeScroll reads this to apply the animation to the header rather than the footer.
		scrollTarget = 0;
		scroller.startScroll(0, height, 0, finalHeight - height, 400);
		// trigger computeScroll
		invalidate();
	}

	private void startLoadMore() {
		// Set before the footer and listener calls so onScrollStateChanged cannot start a second
		// load; only stopLoadMore or setPullLoadEnable(true) clears it.
		loadingMore = true;
		// loading state
		footer.setState(2);
		if (refreshListener != null) {
			footer.showContent();
			refreshListener.onLoadMore();
		}
	}

	private void saveRefreshTime() {
		long refreshTime = System.currentTimeMillis();
		PreferencesUtils.setPreferences(context, "PullToRefresh", timeTag, refreshTime);
	}

	/**
	 * Falls back to the current time when nothing is stored under timeTag.
	 */
	private String getLastRefreshTime() {
		long refreshTime = PreferencesUtils.getPreference(context, "PullToRefresh", timeTag, System
				.currentTimeMillis());
		String timeString = dateFormat.format(refreshTime);
		return timeString;
	}

	/**
	 * 设置头部拉伸时的高度
	 */
	protected void updateHeaderHeight(float paramFloat) {
		// Adds the damped drag distance to the current height; a negative value shrinks it and
		// setVisiableHeight clamps at 0. The header switches to release (1) once its height passes
		// headerContentHeight, back to pull (0) below it, and is left alone during a refresh.
		header.setVisiableHeight((int) paramFloat + header.getVisiableHeight());
		if (pullRefreshEnabled && !refreshing) {
			// 改状态: 1 松开刷新, 0 下拉刷新
			if (header.getVisiableHeight() > headerContentHeight) {
				header.setState(1);
			} else {
				header.setState(0);
			}
		}
		// Keeps the list pinned to its first row while the header grows.
		setSelection(0);
	}

	/* --------------- list view methods -------------- */
	@Override
	public void computeScroll() { // listener of Scroller.startScroll
		// True while the Scroller started by resetHeaderHeight or showHeaderAndRefresh has frames
		// left; postInvalidate asks for another pass, so this repeats until the animation ends.
		if (scroller.computeScrollOffset()) {
			if (scrollTarget == 0) {
				header.setVisiableHeight(scroller.getCurrY());
			} else {
				footer.setBottomMargin(scroller.getCurrY());
			}
			postInvalidate();
			notifyXScrolling();
		}
		super.computeScroll();
	}
	public String getTimeTag() {
		return timeTag;
	}
	public void hideFooterView() {
		if (footer != null) {
			footer.hideContent();
		}
	}
	@Override
	protected void onDetachedFromWindow() {
		LogUtils.info("pulltorefresh: onDetachedFromWindow--- ");
		super.onDetachedFromWindow();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Counts include the header and footer rows added to the list, not only the adapter's
		// rows.
		this.totalItemCount = totalItemCount;
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		previousTotalItemCount = totalItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
		// Loads more when the last visible position is the last row reported by onScroll (with 22
		// rows including header and footer, position 21), no load or refresh is running, and
		// loading is enabled.
		if (getLastVisiblePosition() == previousTotalItemCount - 1 && !loadingMore && !refreshing && pullLoadEnabled) {
			startLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// -1 means no down event has been seen, so the first event of a gesture sets the baseline
		// instead of producing a delta from a stale position.
		if (lastTouchY == -1) {
			lastTouchY = ev.getRawY();
		}
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastTouchY = ev.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				final float deltaY = ev.getRawY() - lastTouchY;
				lastTouchY = ev.getRawY();
				// The drag goes to the header when the list is at the top and either the header is
				// already open or the finger moves down; dividing by 1.8 means a 90 px drag opens
				// it by 50 px.
				if (getFirstVisiblePosition() == 0 && (header.getVisiableHeight() > 0 || deltaY > 0)
						&& pullRefreshEnabled) {
					// the first item is showing, header has shown or pull down.
					updateHeaderHeight(deltaY / 1.8f);
					notifyXScrolling();
				} else if (getLastVisiblePosition() == totalItemCount - 2) {
					// last item: nothing is done on pull up
				}
				break;
			default:
				// Up, cancel and any other action end the gesture.
				lastTouchY = -1; // reset
				if (getFirstVisiblePosition() == 0) {
					// invoke refresh
					if (!refreshing && pullRefreshEnabled && header.getVisiableHeight() > headerContentHeight) {
						// refreshing is set before onRefresh, so a listener that calls stopRefresh
						// at once can still collapse the header.
						refreshing = true;
						// refreshing state
						header.setState(2);
						if (refreshListener != null) {
							refreshStartTime = System.currentTimeMillis();
							refreshListener.onRefresh();
						}
					}
					// Runs after the refresh decision, so a new refresh snaps the header to its
					// full content height instead of closing it.
					resetHeaderHeight();
				} else if (getLastVisiblePosition() == totalItemCount - 2) {
					// last item: nothing is done on release
				}
				break;
		}
		// super still gets every event, so normal list scrolling runs alongside the header drag.
		return super.onTouchEvent(ev);
	}

	/**
	 * Calls onRefresh without setting refreshing or the header state, so a later stopRefresh acts
	 * only if a refresh was already marked as running.
	 */
	public void refresh() {
		if (refreshListener != null) {
			refreshStartTime = System.currentTimeMillis();
			refreshListener.onRefresh();
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// make sure the footer view is added only once, before setAdapter.
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(footer);
		}
		super.setAdapter(adapter);
	}
	/**
	 * 设置头部的View
	 * 
	 * @param headerView
	 */
	public void setHeaderView(PullToRefreshListViewHeader headerView) {
		if (headerView == null)
			return;
		// The new header replaces the old one in the list; initHeaderView then rebinds
		// headerContent and headerTime and measures the new threshold.
		removeHeaderView(this.header);
		this.header = headerView;
		initHeaderView();
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// A null listener is stored as this no-op one; super keeps the forwarder installed in
		// initView.
		OnScrollListener nullVolOnScrollListener = new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		};
		this.scrollListener = l;
		if (scrollListener == null) {
			this.scrollListener = nullVolOnScrollListener;
		}
	}
	public void setPullAndRefreshListViewListener(PullAndRefreshListViewListener l) {
		refreshListener = l;
	}
	
	/**
	 * Enabling clears loadingMore so a load can start again and shows the footer in its normal
	 * state; disabling collapses the footer.
	 */
	public void setPullLoadEnable(boolean enable) {
		pullLoadEnabled = enable;
		if (!pullLoadEnabled) {
			footer.hideContent();
		} else {
			loadingMore = false;
			footer.showContent();
			// normal state
			footer.setState(0);
		}
	}
	
	/**
	 * Only the inner content is hidden; onTouchEvent checks pullRefreshEnabled, so drags stop
	 * resizing the header.
	 */
	public void setPullRefreshEnable(boolean enable) {
		this.pullRefreshEnabled = enable;
		if (!pullRefreshEnabled) {
			headerContent.setVisibility(View.INVISIBLE);
		} else {
			headerContent.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Each tag keeps its own stored time, so lists with different tags show separate last refresh
	 * times.
	 */
	public void setTimeTag(String timeTag) {
		this.timeTag = timeTag;
		String lastRefreshTime = getLastRefreshTime();
		headerTime.setText(lastRefreshTime);
	}

	/**
	 * Opens the header from code: the 1 ms scroll from 0 to headerContentHeight lets the next
	 * computeScroll open it fully. Before the first layout the threshold is still 0, and the
	 * header stays closed.
	 */
	public void showHeaderAndRefresh() {
		String lastRefreshTime = getLastRefreshTime();
		headerTime.setText(lastRefreshTime);
		refreshing = true;
		// refreshing state
		header.setState(2);
		if (refreshListener != null) {
			refreshStartTime = System.currentTimeMillis();
			refreshListener.onRefresh();
		}
		// trigger computeScroll
		scroller.startScroll(0, 0, 0, headerContentHeight, 1);
		invalidate();
	}

	public void stopLoadMore() {
		if (loadingMore == true) {
			loadingMore = false;
			footer.hideContent();
			// normal state
			footer.setState(0);
		}
	}

	/**
	 * Keeps the header open at least 800 ms after onRefresh: a refresh that ends after 300 ms
	 * collapses 500 ms later, and one that ends after 900 ms collapses at once. The refresh time
	 * is saved only when the header closes.
	 */
	public void stopRefresh() {
		if (refreshing == true) {
			refreshing = false;
			long stopTime = System.currentTimeMillis();
			// 回弹的时间
			long ANIMATION_TIME = 800L;
			long time = stopTime - refreshStartTime;
			if (time >= ANIMATION_TIME) {
				resetHeaderHeight();
				updateRefreshTime();
			} else {
				// new Handler() binds to the calling thread's Looper, so stopRefresh must be
				// called on a thread that has one, such as the UI thread.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						resetHeaderHeight();
						updateRefreshTime();
					}
				}, ANIMATION_TIME - time);
			}
		}
	}

}
