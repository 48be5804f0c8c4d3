/*
 * Horizontal tab strip kept in step with a ViewPager. setViewPager registers this view as the
 * pager's page-change listener and builds one TabView per adapter page inside a LinearLayout. A
 * tab click sets the pager's page, the pager calls back onPageSelected, and setCurrentItem then
 * marks the selected tab and posts a smooth scroll that centres it; the remaining pager events are
 * only passed on to an optional outside listener. onMeasure caps tab width from the available
 * width. setViewPager must come before notifyDataSetChanged, which reads the pager's adapter.
 */
package com.zalnera.androidphone.utils.viewpagerindicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * Row of scrollable text tabs for a ViewPager, one per page title. Tapping a tab selects its
 * page; the selected tab is scrolled to the middle.
 */
public class TabPageIndicator extends HorizontalScrollView implements PageIndicatorListener {

    /** Widest a tab may be, in pixels; 0 or less means no limit. Read by TabView. */
    int maxTabWidth;

    /**
     * Sole child of the scroll view; tabs are added in index order, so child position equals page
     * index.
     */
    private final LinearLayout tabLayout;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    /**
     * Last page requested through setCurrentItem, applied again after rebuilds and width changes.
     */
    private int selectedIndex;
    /**
     * Pending centring scroll, kept so that a newer selection or detaching from the window can
     * cancel it.
     */
    private Runnable tabSelector;

    private final View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Every child of tabLayout is a TabView made by addTab, so the cast holds; a click
            // before any pager is set does nothing.
            TabView tab = (TabView) view;
            if (viewPager != null) {
                viewPager.setCurrentItem(tab.getIndex());
            }
        }
    };

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabLayout = new LinearLayout(context);
        addView(tabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // An exact width makes the strip fill the viewport, so the weight-1 tabs share it;
        // otherwise tabs wrap their text and the strip scrolls.
        boolean lockedExpanded = widthMode == MeasureSpec.EXACTLY;
        setFillViewport(lockedExpanded);

        // With more than two tabs each may take at most 40% of the width (half with two), so
        // at least part of the next tab stays visible.
        int childCount = tabLayout.getChildCount();
        if (childCount > 1 && (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST)) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Example: a width of 1000 px with five tabs allows 400 px per tab; with two tabs it
            // allows 500.
            maxTabWidth = childCount > 2 ? (int) (width * 0.4f) : width / 2;
        } else {
            // -1 for a single tab or an unspecified width, which TabView reads as no limit.
            maxTabWidth = -1;
        }

        int oldWidth = getMeasuredWidth();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A width change moves the selected tab, so the selection is applied again to re-centre
        // it.
        if (lockedExpanded && oldWidth != getMeasuredWidth()) {
            setCurrentItem(selectedIndex);
        }
    }

    private void animateToTab(int position) {
        final View tabView = tabLayout.getChildAt(position);
        if (tabView == null) {
            return;
        }
        if (tabSelector != null) {
            removeCallbacks(tabSelector);
        }
        tabSelector = new Runnable() {
            @Override
            public void run() {
                // Centres the tab: a tab at left 600, width 200, in a strip 1000 wide gives 600 -
                // 400 = 200. The runnable is posted so these positions are read after layout.
                int scrollPos = tabView.getLeft() - (getWidth() - tabView.getWidth()) / 2;
                smoothScrollTo(scrollPos, 0);
                // Cleared once run, so there is nothing left to cancel.
                tabSelector = null;
            }
        };
        post(tabSelector);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Keeps the posted scroll from running on a detached view.
        if (tabSelector != null) {
            removeCallbacks(tabSelector);
        }
    }

    private void addTab(int index, CharSequence text) {
        TabView tabView = new TabView(this, getContext());
        tabView.index = index;
        tabView.setFocusable(true);
        tabView.setOnClickListener(tabClickListener);
        tabView.setText(text);
        // Width 0 with weight 1, so tabs share the spare width equally when fillViewport is on.
        tabLayout.addView(tabView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    public void setViewPager(ViewPager pager) {
        // Passing the same pager again is a no-op, so the listener is not registered twice.
        if (viewPager == pager) {
            return;
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        // The tabs are built from the adapter, so a pager without one is rejected.
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        viewPager = pager;
        pager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the tabs from the adapter's page titles; an empty title shows as "".
     */
    public void notifyDataSetChanged() {
        tabLayout.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            addTab(i, title == null ? "" : title);
        }
        if (selectedIndex > count) {
            selectedIndex = count - 1;
        }
        // Applies the selection to the new tabs, which all start unselected.
        setCurrentItem(selectedIndex);
        requestLayout();
    }

    public void setCurrentItem(int item) {
        if (viewPager == null) {
            return;
        }
        selectedIndex = item;
        // Changing the pager's page calls onPageSelected, which calls this method again; the
        // repeat sets the page the pager already shows, which fires no further callback, so the
        // round trip stops there.
        viewPager.setCurrentItem(item);
        int tabCount = tabLayout.getChildCount();
        // Every tab gets setSelected, which clears the old selection; an item outside the tab
        // range selects no tab and scrolls nowhere.
        for (int i = 0; i < tabCount; i++) {
            View child = tabLayout.getChildAt(i);
            boolean isSelected = i == item;
            child.setSelected(isSelected);
            if (isSelected) {
                animateToTab(item);
            }
        }
    }

    /**
     * Only one outside listener is kept; a new call replaces the old one.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The tabs are updated before the outside listener hears of the change.
        setCurrentItem(position);
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }
}
