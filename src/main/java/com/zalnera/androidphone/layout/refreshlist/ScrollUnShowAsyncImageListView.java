/*
 * ListView that installs a ScrollStateListener on itself at construction and lets callers add
 * their own scroll listener alongside a delegate built from ScrollDelegateListener. AbsListView
 * keeps a single scroll listener, so calling setOnScrollListener replaces the ScrollStateListener
 * with a forwarder that calls the delegate first and then the caller's listener.
 */
package com.zalnera.androidphone.layout.refreshlist;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;

public class ScrollUnShowAsyncImageListView  extends ListView implements OnScrollListener {
     //设置监听
	private OnScrollListener scrollListener;
	boolean scrolling = false;
	boolean loadEnabled = true;
	
	public ScrollUnShowAsyncImageListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initScrollListener();
	}
    
	public ScrollUnShowAsyncImageListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initScrollListener();
	}
	
	/**
	 * 初始化滚动监听器
	 */
	private void initScrollListener() {
		// super is called directly so the override below does not wrap this listener.
		super.setOnScrollListener(new ScrollStateListener(this));
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
	 /**
     * 注册一个回调被调用当滚动窗口变换的时候
     */
	@Override
	public void setOnScrollListener(final OnScrollListener listener) {
		// A new delegate is built on each call, but only the first is kept. super receives a listener
		// that forwards to that first delegate and to the passed listener.
		OnScrollListener scrollDelegateListener = new ScrollDelegateListener(this);
		if (scrollListener == null) {
			scrollListener = scrollDelegateListener;
		}
       //调用父类函数
		final OnScrollListener delegate = scrollListener;
		super.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The delegate runs before the caller's listener in both callbacks; with a null
				// caller listener, only the delegate runs.
				delegate.onScrollStateChanged(view, scrollState);
				if (listener != null) {
					listener.onScrollStateChanged(view, scrollState);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				delegate.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				if (listener != null) {
					listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				}
			}
		});
	}
}
