/*
 * Group item with a fixed label whose stored live anchor entries become its child rows, one each.
 */
package com.zalnera.androidphone.finance.detail.model.item;

import com.zalnera.androidphone.finance.detail.model.BaseItem;

import java.util.ArrayList;

/**
 * 主播群别
 */
public class AnchorGroup extends BaseItem {
	public String label = "\u4e3b\u64ad";
	public ArrayList<FinanceLiveAnchorData> children = new ArrayList<FinanceLiveAnchorData>();
}
