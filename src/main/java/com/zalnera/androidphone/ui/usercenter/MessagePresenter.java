/*
 * Lets the hosting page open a tapped message.
 */
package com.zalnera.androidphone.ui.usercenter;

import com.zalnera.android.data.message.MessageItem;

/**
 * 由承载页面实现: 打开一条被点击的消息
 */
public interface MessagePresenter {
	void openMessage(MessageItem item);
}
