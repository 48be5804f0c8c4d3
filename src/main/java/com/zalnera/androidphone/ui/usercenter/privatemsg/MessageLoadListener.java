package com.zalnera.androidphone.ui.usercenter.privatemsg;

import com.zalnera.android.data.message.MessageItem;

import java.util.List;

/**
 * 消息列表一页的加载结果; items 为 null 表示失败. 在后台线程回调.
 */
public interface MessageLoadListener {
	/**
	 * @param refresh 是否是第一页(需替换已有数据)
	 */
	void onMessagesLoaded(boolean refresh, List<MessageItem> items);
}
