/*
 * Base for tag animators. Subclasses read the protected view list and listener, and setViews
 * copies the given list, so later edits to the caller's list do not reach it.
 */
package com.zalnera.androidphone.ui.usercenter.view;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签动画的公共部分: 参与动画的视图和每帧回调
 */
public abstract class TagAnimatorBase {

	public interface UpdateListener {
		void onUpdate();
	}

	protected final List<View> views = new ArrayList<View>();
	/**
	 * Null until set.
	 */
	protected UpdateListener listener;

	/**
	 * Null clears the list.
	 */
	public void setViews(List<View> list) {
		views.clear();
		if (list != null) {
			views.addAll(list);
		}
	}

	public void setUpdateListener(UpdateListener listener) {
		this.listener = listener;
	}

	/**
	 * 清空视图, 停止后重新设置视图前调用
	 */
	public void reset() {
		views.clear();
	}
}
