/*
 * Receives the text given to TagView.setTagText for each select or unselect.
 */
package com.zalnera.androidphone.ui.usercenter.view;

/**
 * 标签点击(选中)和长按(取消)
 */
public interface TagSelectListener {
	void onTagSelected(String tag);

	void onTagUnselected(String tag);
}
