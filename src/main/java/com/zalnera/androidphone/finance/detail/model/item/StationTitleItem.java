/*
 * Group item for a station; each program of station becomes a child row copying count,
 * stationName, title and time.
 */
package com.zalnera.androidphone.finance.detail.model.item;

import com.zalnera.android.data.model.LiveSelection;
import com.zalnera.androidphone.finance.detail.model.BaseItem;

/**
 * 电台大区 title
 */
public class StationTitleItem extends BaseItem {

	public int count;
	public String stationName;
	public String title;
	public long time;
	
	public LiveSelection station;
	
}
