/*
 * Describes one entry of a user center template list: display fields, an untyped data payload, a
 * flag that blocks taps, and an updateTime used for sorting. compareTo orders items from the
 * newest updateTime to the oldest.
 */
package com.zalnera.androidphone.ui.usercenter.template;

import com.zalnera.android.data.model.BaseModel;

import java.util.Date;

public class TemplateItem extends BaseModel implements Comparable<Object> {
	
	public int type; 
	public String name;
	public String tag;
	public String icon;
	public String id;
	public Date time;
	public Object data;
	public boolean clickUnable = false;
	public long updateTime = 0;

	@Override
	public int compareTo(Object another) {
		if (this == another)
			return 0;

		// Returns -1, so this item sorts ahead of null or any object that is not a TemplateItem.
		if (another == null || !(another instanceof TemplateItem))
			return -1;

		TemplateItem that = (TemplateItem) another;
		// Newer items come first. Equal times rank the same.
		if (this.updateTime < that.updateTime) {
			return 1;
		}
		if (this.updateTime == that.updateTime) {
			return 0;
		}

		return -1;
	}
	
	@Override
	public String toString() {
		return "ItemData [id=" + id + ", name=" + name + ", time=" + time
				+ ", icon=" + icon + ", tag=" + tag + ", data=" + data
				+ ", type=" + type + ", clickUnable=" + clickUnable
				+ ", updateTime=" + updateTime + "]";
	}
}
