/*
 * Group item with only a fixed label; the adapter gives it no children.
 */
package com.zalnera.androidphone.finance.detail.model.item;

import com.zalnera.androidphone.finance.detail.model.BaseItem;

/**
 * 直播大区 大家聊Title分割类
 */
public class ChatTitle extends BaseItem {
	
	public String label = "\u5927\u5bb6\u804a";

}
