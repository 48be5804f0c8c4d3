/*
 * Deletes the given message ids in one request on a background thread and posts the outcome to the
 * fragment's handler.
 */
package com.zalnera.androidphone.ui.usercenter;

import android.content.Context;
import android.text.TextUtils;

import com.zalnera.androidphone.ui.usercenter.privatemsg.MessageApi;

import java.util.ArrayList;

/**
 * 后台批量删除消息, 结果交给 handler: what 1 成功(obj 为 id 列表), what 2 失败
 */
class BatchMessageTask implements Runnable {
	final PrivateMessageFragment fragment;
	final ArrayList<String> ids;
	final Context context;

	BatchMessageTask(PrivateMessageFragment fragment, ArrayList<String> ids, Context context) {
		this.fragment = fragment;
		this.ids = ids;
		this.context = context;
	}

	@Override
	public void run() {
		// Short-circuits, so a null context or an empty list never reaches the server and is
		// reported as failure; ids ["a","b"] are sent as "a,b".
		boolean ok = context != null && ids != null && !ids.isEmpty()
				&& MessageApi.delete(context, TextUtils.join(",", ids));
		if (ok) {
			// Passes the same id list on, for MessageHandler to remove from the adapter.
			fragment.handler.sendMessage(fragment.handler.obtainMessage(1, ids));
		} else {
			fragment.handler.sendEmptyMessage(2);
		}
	}
}
