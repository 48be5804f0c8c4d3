/*
 * A Runnable for a background thread. It calls the message API and posts the ids to the fragment's
 * handler only when that call reports success.
 */
package com.zalnera.androidphone.ui.usercenter;

import android.content.Context;

import com.zalnera.androidphone.ui.usercenter.privatemsg.MessageApi;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 后台把消息标记为已读; ids 为逗号分隔. 成功后通知 handler(what 3) 更新列表.
 */
class MessageTask implements Runnable {
	final PrivateMessageFragment fragment;
	final Context context;
	final String ids;

	MessageTask(PrivateMessageFragment fragment, Context context, String ids) {
		this.fragment = fragment;
		this.context = context;
		this.ids = ids;
	}

	@Override
	public void run() {
		if (context != null && MessageApi.markRead(context, ids)) {
			// The ids string is split into a mutable list, so "12,15" becomes [12, 15]. A null
			// context or a failed call posts nothing, and the fragment gets no update.
			ArrayList<String> list = new ArrayList<String>(Arrays.asList(ids.split(",")));
			fragment.handler.sendMessage(fragment.handler.obtainMessage(3, list));
		}
	}
}
