/*
 * Child row holding the anchor the adapter copies from an anchor header group.
 */
package com.zalnera.androidphone.finance.detail.model.item;

import com.zalnera.android.data.fans.model.star.StarBase;
import com.zalnera.androidphone.finance.detail.model.BaseItem;

/**
 * 点播大区主播
 */
public class VodAnchorItem extends BaseItem {

	public StarBase anchor;
	
}
