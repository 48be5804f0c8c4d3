/*
 * A single-line TextView that keeps its tag text apart from the shown text, so getTagText returns
 * the value last set even if the displayed text is changed by other means.
 */
package com.zalnera.androidphone.ui.usercenter.view;

import android.content.Context;
import android.widget.TextView;

/**
 * FloatTagGroup 中的一个圆形标签
 */
class TagView extends TextView {
	final FloatTagGroup group;
	private String tagText;

	TagView(FloatTagGroup group, Context context) {
		super(context);
		this.group = group;
		setSingleLine(true);
	}

	void setTagText(String text) {
		tagText = text;
		setText(text);
	}

	String getTagText() {
		return tagText;
	}
}
