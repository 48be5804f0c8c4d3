/*
 * Final child row of an album with more than five videos, carrying the whole list and the current
 * video.
 */
package com.zalnera.androidphone.finance.detail.model.item;

import com.zalnera.android.data.model.VodVideo;
import com.zalnera.androidphone.finance.detail.model.BaseItem;

import java.util.ArrayList;

/**
 * 点播大区查看全部剧集对象
 */
public class VodVideoGroup extends BaseItem {
	public ArrayList<VodVideo> videos = new ArrayList<VodVideo>();
	public VodVideo current;
}
