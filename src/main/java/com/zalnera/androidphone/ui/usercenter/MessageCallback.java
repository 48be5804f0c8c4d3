/*
 * Tells the host whether the message list is now empty.
 */
package com.zalnera.androidphone.ui.usercenter;

/**
 * 由承载页面实现: 消息列表内容变化(加载或删除)后回调
 */
public interface MessageCallback {
	void onMessagesChanged(boolean empty);
}
