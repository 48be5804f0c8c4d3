/*
 * Group item carrying title, subtitle, timing fields and an index; the adapter gives it no
 * children.
 */
package com.zalnera.androidphone.finance.detail.model.item;

import com.zalnera.androidphone.finance.detail.model.BaseItem;

/**
 * 点播大区 title
 */
public class VideoTitleItem extends BaseItem {

	public String title;
	public long duration;
	public long startTime;
	public long endTime;
	public String subtitle;
	
	public int index;
	
}
