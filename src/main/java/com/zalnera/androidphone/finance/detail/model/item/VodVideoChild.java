/*
 * Child row for one video of an album window; video is null when the window runs past the list
 * end.
 */
package com.zalnera.androidphone.finance.detail.model.item;

import com.zalnera.android.data.model.VodVideo;
import com.zalnera.androidphone.finance.detail.model.BaseItem;

/**
 * 点播剧集子项
 */
public class VodVideoChild extends BaseItem {
	public VodVideo video;
	public VodVideo current;
	public boolean last = false;
	
}
