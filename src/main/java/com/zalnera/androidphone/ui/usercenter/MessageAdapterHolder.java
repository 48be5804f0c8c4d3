/*
 * Gives the hosting page the message list's adapter.
 */
package com.zalnera.androidphone.ui.usercenter;

import com.zalnera.androidphone.ui.usercenter.privatemsg.ActivityMessageAdapter;

/**
 * 由承载 PrivateMessageFragment 的页面实现, 拿到列表的 adapter 以便页面级操作(如编辑按钮)
 */
public interface MessageAdapterHolder {
	void setMessageAdapter(ActivityMessageAdapter adapter);
}
