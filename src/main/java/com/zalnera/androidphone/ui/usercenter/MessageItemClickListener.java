/*
 * Handles taps on message rows: in edit mode it toggles selection, otherwise it marks the message
 * read and opens it.
 */
package com.zalnera.androidphone.ui.usercenter;

import android.view.View;
import android.widget.AdapterView;

import com.zalnera.android.data.message.MessageItem;

/**
 * 编辑模式下切换勾选; 否则把未读消息标记为已读并交给承载页面打开
 */
class MessageItemClickListener implements AdapterView.OnItemClickListener {
	final PrivateMessageFragment fragment;

	MessageItemClickListener(PrivateMessageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object obj = parent.getItemAtPosition(position);
		// Rows that are not MessageItem are ignored.
		if (!(obj instanceof MessageItem)) {
			return;
		}
		MessageItem item = (MessageItem) obj;
		if (fragment.messageAdapter.isEditing()) {
			fragment.messageAdapter.toggleSelection(item);
			return;
		}
		if (!item.read) {
			// Only unread items trigger the request; read or not, the message is then opened.
			fragment.startBackgroundTask(fragment.context, item.id);
		}
		if (fragment.presenter != null) {
			fragment.presenter.openMessage(item);
		}
	}
}
