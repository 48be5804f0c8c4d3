package com.zalnera.androidphone.finance.detail.model.item;

import com.zalnera.android.data.model.StationProgram;
import com.zalnera.androidphone.finance.detail.model.BaseItem;

/**
 * 直播大区 电台节目单
 */
public class StationParadeItem extends BaseItem {

	/**
	 * One program row; the name, title and time are copied from the station title.
	 */
	public String cover;
	public String stationName;
	public String title;
	/**
	 * Index is a plain field here; it is not set when the adapter builds the row.
	 */
	public int index;
	public long time;
	/**
	 * Copied from the station title (the view-from value there); passed on to the alarm.
	 */
	public int count;
	
	public StationProgram station;
	
}
