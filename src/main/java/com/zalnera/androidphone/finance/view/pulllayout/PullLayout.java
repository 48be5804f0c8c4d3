/*
 * Vertical pull-to-refresh and pull-to-load container: a header container is inserted above the
 * inflated content and a footer appended below it. dispatchTouchEvent turns vertical drags into a
 * header height or footer offset at 1/2.5 of finger travel, and updateHeaderState and
 * updateFooterState move those views through numbered states as the values cross the header or
 * footer height. On release, resetHeader and resetFooter start Scrollers that computeScroll steps
 * to a rest position, and a scroller landing exactly on a threshold fires onRefreshing or
 * onLoading. finishRefresh and finishLoading mark completion and post delayed resets.
 */
package com.zalnera.androidphone.finance.view.pulllayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.R;

public class PullLayout extends LinearLayout {
    private FrameLayout headerContainer;
    private BaseHeaderView headerView;
    private BaseFooterView footerView;
	private View contentView;
	/**
	 * Last child at init time, taken before the footer is appended; used to test whether the
	 * content can still scroll down.
	 */
	View lastChild;
	private Scroller headerScroller;
	private Scroller footerScroller;

	/**
	 * Measured header height, set by HeaderPreDrawListener; a container height of exactly this
	 * value arms or starts refresh, and 0 keeps autoRefresh from running.
	 */
	int headerHeight;
	/**
	 * Taken from the footer's fixed height; the footer offset at which loading starts.
	 */
	private int footerHeight;

	/**
	 * Layout resources from XML attributes; any value not above 0 keeps the default HeaderView or
	 * FooterView.
	 */
	private int headerLayoutRes = -1;
	private int footerLayoutRes = -1;

	private Handler handler;

	boolean headerEnabled = true;
	private boolean footerEnabled = true;
	/**
	 * How far the footer is pulled up in pixels, never below 0; onLayout shifts the footer and
	 * content up by this much.
	 */
	private int footerOffset = 0;
	/**
	 * Current header container height, kept equal to it by setHeaderContainerHeight.
	 */
	private int headerOffset = 0;

	private int lastTouchY;
	private int lastTouchX;

	private PullListener pullListener;

	// 上一次刷新的时间
	private long lastRefreshTime;

	/**
	 * Off until enableAutoRefresh, so the autoRefresh call from HeaderPreDrawListener does nothing
	 * by default.
	 */
	private boolean autoRefreshEnabled = false;
	
	// 布局在窗口中的顶部位置
	int windowTop;

	public PullLayout(Context context) {
		this(context, null);
	}

	public PullLayout(Context context, AttributeSet attr) {
		this(context, attr, -1);
	}

	public PullLayout(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
		// Only attributes are read here; the header, footer and content references are built in
		// init, after inflation.
		readAttributes(attr);
	}

	private void setFooterOffset(int offset) {
		if (footerEnabled) {
			footerView.setVisibility(View.VISIBLE);
		}
		// Negative offsets clamp to 0; the layout request lets onLayout move the footer and
		// content by the new offset.
		offset = offset <= 0 ? 0 : offset;
		footerOffset = offset;
		requestLayout();
	}

	// 尾部状态: 4 加载中, 3 加载完成, 5 加载结束
	private void updateFooterState(int offset, boolean isTouch) {
		if (!footerEnabled || footerView == null) {
			return;
		}
		// Loading is left only through finishLoading, so drags and animations leave it alone.
		if (footerView.getState() == 4) {
			return;
		}
		// After completion the footer reaches state 5, firing onLoadFinish, only once a step
		// brings its offset to 0.
		if (footerView.getState() == 3) {
			if (offset <= 0) {
				footerView.setState(5);
				if (pullListener != null) {
					pullListener.onLoadFinish();
				}
			}
			return;
		}

		// Below the footer height the state returns to 0 and above it becomes 1; exactly at it,
		// only a non-touch step from state 0 or 1 starts loading.
		if (offset < footerHeight) {
			footerView.setState(0);
		} else if (offset == footerHeight) {
			// Example: footerHeight 60, release at 90 in state 1; resetFooter scrolls 90 to 60,
			// and the final computeScroll step at 60 sets 4 and calls onLoading.
			if (!isTouch) {
				if (footerView.getState() != 1
						&& footerView.getState() != 0) {
					return;
				}
				footerView.setState(4);
				if (pullListener != null) {
					pullListener.onLoading();
				}
			}
		} else {
			footerView.setState(1);
		}
	}

	// 头部状态: 2 刷新中, 3 刷新完成
	private void updateHeaderState(int offset, boolean isTouch) {
		if (!headerEnabled) {
			return;
		}
		// Refreshing is left only through finishRefresh.
		if (headerView.getState() == 2) {
			return;
		}
		// The completed state holds until the header is fully collapsed, then returns to 0.
		if (headerView.getState() == 3) {
			if (offset == 0) {
				headerView.setState(0);
			}
			return;
		}
		if (offset < headerHeight) {
			switch (headerView.getState()) {
			case -1:
			case 1:
				headerView.setState(0);
				break;
			}
		} else if (offset == headerHeight) {
			switch (headerView.getState()) {
			case -1:
			case 0:
				headerView.setState(1);
				break;
			case 1:
				break;
			default:
				return;
			}

			// Only a scroller landing on headerHeight starts refresh: with headerHeight 100,
			// releasing at 150 in state 1 makes resetHeader scroll 150 to 100, and the final
			// non-touch step sets 2, stamps lastRefreshTime and calls onRefreshing.
			if (!isTouch) {
				headerView.setState(2);
				lastRefreshTime = System.currentTimeMillis();
				if (pullListener != null) {
					pullListener.onRefreshing();
				}
			}
		} else {
			headerView.setState(1);
		}
	}

	private void readAttributes(AttributeSet attrs) {
		TypedArray ta = getContext().obtainStyledAttributes(attrs,
				R.styleable.PullLayout);
		// Indexes 0 to 3 of the PullLayout styleable give header enabled, footer enabled, header
		// layout and footer layout.
		headerEnabled = ta.getBoolean(0, true);
		footerEnabled = ta.getBoolean(1, true);
		headerLayoutRes = ta.getInt(2, -1);
		footerLayoutRes = ta.getInt(3, -1);
	}

	private void init() {
		setOrientation(LinearLayout.VERTICAL);
		handler = new Handler();
		headerScroller = new Scroller(getContext(), new DecelerateInterpolator());
		footerScroller = new Scroller(getContext(), new DecelerateInterpolator());
		headerContainer = new FrameLayout(getContext());

		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// 加入头部刷新界面
		addView(headerContainer, 0, params);

		// The default header is kept unless the resource inflates to a BaseHeaderView.
		headerView = new HeaderView(getContext());
		if (headerLayoutRes > 0) {
			View layout = LayoutInflater.from(getContext()).inflate(
					headerLayoutRes, null);
			if (layout instanceof BaseHeaderView) {
				headerView = (BaseHeaderView) layout;
			}
		}
		setHeaderView(headerView);

		// The header container took index 0, so the first inflated child becomes the content
		// checked for scrolling up.
		contentView = this.getChildAt(1);
		lastChild = getChildAt(getChildCount() - 1);

		// 加入尾部载入更多界面
		footerView = new FooterView(getContext());
		if (footerLayoutRes > 0) {
			View layout = LayoutInflater.from(getContext()).inflate(
					footerLayoutRes, null);
			if (layout instanceof BaseFooterView) {
				footerView = (BaseFooterView) layout;
			}
		}
		setFooterView(footerView);
		// Records the layout's window top once it is about to draw.
		this.getViewTreeObserver().addOnPreDrawListener(new PullLayoutSizeListener(this));
	}

	/**
	 * Called on each pulling move so a running animation doesn't fight the finger.
	 */
	private void stopScrollers() {
		if (headerScroller != null && headerScroller.computeScrollOffset()) {
			headerScroller.forceFinished(true);
		}
		if (footerScroller != null && footerScroller.computeScrollOffset()) {
			footerScroller.forceFinished(true);
		}
	}

	/**
	 * Also tries at once; if the header is not measured yet, HeaderPreDrawListener tries again
	 * after measuring.
	 */
	public void enableAutoRefresh() {
		autoRefreshEnabled = true;
		autoRefresh();
	}

	// 距上次刷新超过5分钟时自动刷新
	final void autoRefresh() {
		// lastRefreshTime starts at 0, so the first check passes; the header animates from 0 to
		// headerHeight over 400 ms, and landing there from state 0 or -1 goes to 1 and then 2,
		// starting refresh.
		if (System.currentTimeMillis() - lastRefreshTime >= 5 * 60 * 1000
				&& autoRefreshEnabled && headerHeight > 0) {
			int distance = headerHeight - 0;
			headerScroller.startScroll(0, 0, 0, distance, 400);
			postInvalidate();
		}
	}

	final void resetHeader() {
		LogUtils.info("dev resetHeaderHeight is " + headerOffset);
		// Nothing to animate when the header is closed, unless it is refreshing.
		if (headerOffset <= 0 && headerView.getState() != 2) {
			return;
		}
		int destPos = 0;
		// States 1 and 2 rest at headerHeight; 0, 3 and any other state collapse to 0.
		switch (headerView.getState()) {
		case 0:
			destPos = 0;
			break;
		case 1:
			destPos = headerHeight;
			break;
		case 3:
			destPos = 0;
			break;
		case 2:
			destPos = headerHeight;
		}

		int distance = destPos - headerOffset;
		// Animates from the current height; computeScroll applies each step.
		headerScroller.startScroll(0, headerOffset, 0, distance, 400);
		postInvalidate();
	}

	final void resetFooter() {
		if (footerView == null) {
			return;
		}
		int destPos = 0;
		switch (footerView.getState()) {
		// Loading with the footer pulled out falls through to the state 1 case, so both rest at
		// footerHeight; every other state hides the footer.
		case 4:
			if (footerOffset <= 0) {
				destPos = 0;
				break;
			}
			// 加载中且尾部已拉出时, 停在尾部高度
		case 1:
			destPos = footerHeight;
			break;
		default:
			destPos = 0;
			break;
		}
		// No animation when the footer already rests at its target.
		if (destPos == footerOffset) {
			return;
		}
		int distance = destPos - footerOffset;
		footerScroller.startScroll(0, footerOffset, 0, distance, 400);
		postInvalidate();
	}

	public void setFooterView(BaseFooterView footerView) {
		if (footerView == null) {
			this.footerView.setVisibility(View.INVISIBLE);
			return;
		}
		// A previous footer is removed only if it is the last child; the new one gets its fixed
		// height and stays hidden until pulled.
		int count = getChildCount();
		View child = getChildAt(count - 1);
		if (child instanceof BaseFooterView) {
			this.removeViewAt(count - 1);
		}
		this.footerView = footerView;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		params.height = footerView.getFixedHeight();
		addView(footerView, params);
		footerHeight = params.height;
		footerView.setVisibility(View.INVISIBLE);
	}

	public void setHeaderView(BaseHeaderView headerView) {
		if (headerView == null) {
			this.headerView.setVisibility(View.INVISIBLE);
			return;
		}
		// The container holds only the header, bottom-aligned so the bottom of the header shows
		// first as the container grows.
		headerContainer.removeAllViews();
		this.headerView = headerView;
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		headerContainer.addView(headerView, params);
		headerView.setVisibility(View.INVISIBLE);
		// Each new header is measured again before drawing, which resets headerHeight and
		// collapses the container.
		headerView.getViewTreeObserver().addOnPreDrawListener(
				new HeaderPreDrawListener(this, headerView));
	}

	public void finishRefresh() {
		LogUtils.info("dev header state is " + headerView.getState());
		// Only a refresh in progress can complete.
		if (headerView.getState() != 2) {
			return;
		}
		headerView.setState(3);
		if (pullListener != null) {
			pullListener.onRefreshComplete();
		}
		// The completed state shows for the header's display time before HeaderResetRunnable
		// collapses it.
		int delayTime = headerView.getCompleteDisplayTime();
		handler.postDelayed(new HeaderResetRunnable(PullLayout.this), delayTime);
	}

	public void finishLoading() {
		// Only an active load can complete; after the footer's display time, FooterResetRunnable
		// hides it, and the step reaching offset 0 sets state 5.
		if (footerView.getState() != 4) {
			return;
		}
		footerView.setState(3);
		int delayTime = footerView.getCompleteDisplayTime();
		handler.postDelayed(new FooterResetRunnable(PullLayout.this), delayTime);
	}

	public void setHeaderContainerHeight(int height) {
		// Negative heights clamp to 0; a positive height shows the header if refresh is enabled.
		if (height <= 0) {
			height = 0;
		} else {
			if (headerEnabled) {
				headerView.setVisibility(View.VISIBLE);
			}
		}
		LinearLayout.LayoutParams params = (LayoutParams) headerContainer
				.getLayoutParams();
		// Creates params if the container has none yet.
		if (params == null) {
			params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, height);
		}
		params.height = height;
		headerContainer.setLayoutParams(params);
		headerOffset = height;
	}

	@Override
	public void computeScroll() {
		// Each frame applies the scroller's current value through the same setters a drag uses,
		// but with isTouch false, so landing on a threshold can start refresh or loading;
		// postInvalidate keeps frames coming until the scroller finishes.
		if (!headerScroller.isFinished()
				&& headerScroller.computeScrollOffset()) {
			setHeaderContainerHeight(headerScroller.getCurrY());
			updateHeaderState(headerScroller.getCurrY(), false);
			postInvalidate();
		}
		if (!footerScroller.isFinished()
				&& footerScroller.computeScrollOffset()) {
			setFooterOffset(footerScroller.getCurrY());
			updateFooterState(footerScroller.getCurrY(), false);
			postInvalidate();
			requestLayout();
		}
		super.computeScroll();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int y = (int) ev.getY();
		int x = (int) ev.getX();
		boolean handled = true;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = (int) ev.getY();
			lastTouchX = (int) ev.getX();
			break;
		case MotionEvent.ACTION_UP:
			// Release sends header and footer to rest; while either is open the UP is consumed and
			// children never receive it.
			lastTouchY = 0;
			resetHeader();
			resetFooter();
			if (headerOffset > 0 || footerOffset > 0) {
				return handled;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			int delta = y - lastTouchY;
			int deltaX = x - lastTouchX;
			lastTouchY = y;
			lastTouchX = x;
			// Mostly horizontal moves pass through while nothing is pulled open.
			if (Math.abs(delta) < Math.abs(deltaX) && headerOffset <= 0
					&& footerOffset <= 0) {
				return super.dispatchTouchEvent(ev);
			}
			stopScrollers();
			
			int [] location = new int[2];
			// Compared with windowTop from the first draw; if the layout has moved up in the
			// window, the pull is ignored.
			this.getLocationInWindow(location);
			
			LogUtils.info("dev canDoRefresh view.xxx is " + contentView.canScrollVertically(-1));
			LogUtils.info("dev canDoRefresh viewCompat.xxx is " + ViewCompat.canScrollVertically(contentView, -1));
			if (!contentView.canScrollVertically(-1)) {
				if (location[1] < windowTop){
					return super.dispatchTouchEvent(ev);
				}
				if (footerView.getState() == 4) {
					return super.dispatchTouchEvent(ev);
				}
				if (headerView.getState() == 2
						&& delta < 0) {
					return super.dispatchTouchEvent(ev);
				}
				// 向上或者静止情况下,头部不处于刷新状态不进行处理
				if (delta <= 0
						&& headerOffset == 0
						&& headerView.getState() != 2) {
					return super.dispatchTouchEvent(ev);
				}

				// Finger travel is damped by 2.5, so a 50 px drag adds 20 px; the child then gets
				// a CANCEL so it drops its own gesture.
				setHeaderContainerHeight((int) (delta / 2.5f) + headerOffset);
				updateHeaderState((int) (delta / 2.5f) + headerOffset, true);
				ev.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(ev);
				return handled;
			} else if (!ViewCompat.canScrollVertically(lastChild, 1)) {
				if (headerView.getState() == 2) {
					return super.dispatchTouchEvent(ev);
				} else if (delta >= 0 && footerOffset == 0) {
					return super.dispatchTouchEvent(ev);
				}

				// Delta is negated so upward travel grows the offset: a move of -25 px adds 10 px;
				// these moves never reach the children.
				setFooterOffset((int) (-delta / 2.5f) + footerOffset);
				updateFooterState((int) (-delta / 2.5f) + footerOffset, true);
				return handled;
			}
		}
		return super.dispatchTouchEvent(ev);
	}
	

	@Override
	protected void onFinishInflate() {
		LogUtils.error("DEV onFinishInflate()");
		super.onFinishInflate();
		// Runs after inflation so the XML content already exists when the header container is
		// inserted before it.
		init();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// With the footer pulled out, children are laid out bottom-up: with height 800, a 60 px
		// footer, offset 30 and no padding or margins, the footer spans 770 to 830 and shows 30
		// px.
		if (footerOffset > 0 && footerView != null) {
			int parentTop = this.getMeasuredHeight();
			MarginLayoutParams ml = (MarginLayoutParams) footerView.getLayoutParams();
			int childLeft = this.getPaddingLeft() + ml.leftMargin;
			int childBottom = parentTop + footerView.getMeasuredHeight()
					- this.getPaddingBottom() - ml.bottomMargin - footerOffset;
			int childTop = childBottom - footerView.getMeasuredHeight();
			footerView.layout(childLeft, childTop, childLeft
					+ footerView.getMeasuredWidth(), childBottom);
			// Stacks each earlier child above the next, stopping before child 0, the header
			// container.
			for (int i = getChildCount() - 2; i > 0; i--) {
				View child = getChildAt(i);
				ml = (MarginLayoutParams) child.getLayoutParams();
				childLeft = this.getPaddingLeft() + ml.leftMargin;
				childBottom = childTop - ml.bottomMargin;
				childTop = childBottom - child.getMeasuredHeight();
				child.layout(childLeft, childTop,
						childLeft + child.getMeasuredWidth(), childBottom);
			}
		} else {
			super.onLayout(changed, left, top, right, bottom);
		}
	}

	public void setPullListner(PullListener pullListener) {
		this.pullListener = pullListener;
	}

    /**
     * Only toggles visibility here; footerEnabled also gates updateFooterState and
     * setFooterOffset.
     */
    public void setmEnablePullLoad(boolean enabled) {
        footerEnabled = enabled;
        if (footerView != null) {
	        if (footerEnabled) {
	            footerView.setVisibility(View.VISIBLE);
	        } else {
	        	footerView.setVisibility(View.INVISIBLE);
	        }
        }
    }

    /**
     * Only toggles visibility here; headerEnabled also gates updateHeaderState and header display
     * in setHeaderContainerHeight.
     */
    public void setmEnablePullRefresh(boolean enabled) {
        headerEnabled = enabled;
        if (headerView != null) {
        	if (headerEnabled){
        		headerView.setVisibility(View.VISIBLE);
        	}else{
        		headerView.setVisibility(View.INVISIBLE);
        	}
        }
    }

}
