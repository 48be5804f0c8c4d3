/*
 * Group item with a type, a count and a selected flag; it has no children.
 */
package com.zalnera.androidphone.finance.detail.model.item;

import com.zalnera.androidphone.finance.detail.model.BaseItem;

public class CommentTypeItem extends BaseItem {
	public int type;
	public int count;
	public boolean selected;
}
