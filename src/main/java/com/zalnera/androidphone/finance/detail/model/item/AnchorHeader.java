/*
 * Group item holding one anchor; the adapter gives it exactly one child row built from it.
 */
package com.zalnera.androidphone.finance.detail.model.item;

import com.zalnera.android.data.fans.model.star.StarBase;
import com.zalnera.androidphone.finance.detail.model.BaseItem;

/**
 * 主播群头部(点播)
 */
public class AnchorHeader extends BaseItem {
	public String label = "\u4e3b\u64ad";
	public StarBase anchor;
}
