/*
 * Group item holding a video list, the current video and a window of it that the adapter shows as
 * child rows.
 */
package com.zalnera.androidphone.finance.detail.model.item;

import com.zalnera.android.data.model.VodVideo;
import com.zalnera.androidphone.finance.detail.model.BaseItem;

import java.util.ArrayList;

/**
 * 剧集当前组
 */
public class AlbumGroup extends BaseItem {
	public String label = "\u4e13\u8f91";
	public ArrayList<VodVideo> videos = new ArrayList<VodVideo>();
	public VodVideo current;
	/**
	 * Inclusive window bounds into videos; the adapter reads end only when more than five videos
	 * exist.
	 */
	public int start;
	public int end;
}
