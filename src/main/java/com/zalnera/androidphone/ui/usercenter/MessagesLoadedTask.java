/*
 * Applies the result of one page request to the fragment's shared fields. These are the loading
 * flag, the page number, the more-pages flag and the adapter's pending data. It then refreshes the
 * list and tells the callback whether the list is empty.
 */
package com.zalnera.androidphone.ui.usercenter;

import com.zalnera.android.data.message.MessageItem;
import com.zalnera.android.util.ToastUtil;

import java.util.List;

/**
 * 在主线程应用一页消息的加载结果
 */
class MessagesLoadedTask implements Runnable {
	final PrivateMessageFragment fragment;
	final boolean refresh;
	final List<MessageItem> items;

	MessagesLoadedTask(PrivateMessageFragment fragment, boolean refresh, List<MessageItem> items) {
		this.fragment = fragment;
		this.refresh = refresh;
		this.items = items;
	}

	@Override
	public void run() {
		fragment.loading = false;
		if (fragment.listView != null) {
			fragment.listView.stopLoadMore();
		}
		// A null list means the load failed. The spinner is hidden and a toast is shown, while the
		// page number and the more-pages flag keep their earlier values.
		if (items == null) {
			fragment.showLoading(false);
			if (fragment.context != null) {
				ToastUtil.showShortMsg(fragment.context, "消息加载失败");
			}
			return;
		}
		fragment.messageAdapter.setPendingData(items, refresh);
		// A refresh resets to page 1, and any other load advances one page. A full page (20 items
		// with pageSize 20) keeps pull-to-load on, and a short page such as 7 turns it off.
		fragment.pageNo = refresh ? 1 : fragment.pageNo + 1;
		fragment.hasMore = items.size() >= fragment.pageSize;
		if (fragment.listView != null) {
			fragment.listView.setPullLoadEnable(fragment.hasMore);
		}
		fragment.editMode = true;
		fragment.refreshList();
		if (fragment.callback != null) {
			fragment.callback.onMessagesChanged(fragment.messageAdapter.isEmpty());
		}
	}
}
