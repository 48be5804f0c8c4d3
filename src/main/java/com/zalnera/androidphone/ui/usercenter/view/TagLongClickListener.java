/*
 * Reports a long press on a TagView to the group's listener as unselection of its text.
 */
package com.zalnera.androidphone.ui.usercenter.view;

import android.view.View;

/**
 * 长按标签表示取消该标签
 */
class TagLongClickListener implements View.OnLongClickListener {
	final FloatTagGroup group;

	TagLongClickListener(FloatTagGroup group) {
		this.group = group;
	}

	@Override
	public boolean onLongClick(View v) {
		if (v instanceof TagView && group.tagClickListener != null) {
			group.tagClickListener.onTagUnselected(((TagView) v).getTagText());
			// Consumes the press only when it was reported; returning false otherwise lets normal
			// view handling go on.
			return true;
		}
		return false;
	}
}
