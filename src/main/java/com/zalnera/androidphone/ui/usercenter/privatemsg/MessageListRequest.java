/*
 * Runs one MessageApi.fetch on a new thread and calls the listener on that same thread, so
 * anything the listener does to views must be posted to the main thread.
 */
package com.zalnera.androidphone.ui.usercenter.privatemsg;

import android.content.Context;
import android.os.Bundle;

import com.zalnera.android.data.message.MessageItem;

import java.util.List;

/**
 * 在后台线程拉取一页消息; params 带 pageno 和 pagesize, pageno 为 1 时视为刷新
 */
public class MessageListRequest {

	private final Context context;
	private final Bundle params;
	private final MessageLoadListener listener;

	public MessageListRequest(Context context, Bundle params, MessageLoadListener listener) {
		this.context = context == null ? null : context.getApplicationContext();
		this.params = params == null ? new Bundle() : params;
		this.listener = listener;
	}

	public void request(final String type) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<MessageItem> items = context == null ? null : MessageApi.fetch(context, type, params);
				// A missing pageno is read as "1", so a request without paging counts as a
				// refresh.
				boolean refresh = "1".equals(params.getString("pageno", "1"));
				if (listener != null) {
					listener.onMessagesLoaded(refresh, items);
				}
			}
		}).start();
	}
}
