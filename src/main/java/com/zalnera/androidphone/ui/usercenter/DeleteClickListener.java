/*
 * Starts the batch delete of the messages selected in the adapter.
 */
package com.zalnera.androidphone.ui.usercenter;

import android.view.View;

import java.util.ArrayList;

/**
 * 删除选中的消息; 请求结束前删除按钮不可再点
 */
class DeleteClickListener implements View.OnClickListener {
	final PrivateMessageFragment fragment;

	DeleteClickListener(PrivateMessageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.messageAdapter == null) {
			return;
		}
		ArrayList<String> ids = fragment.messageAdapter.getSelectedIds();
		if (ids.isEmpty()) {
			return;
		}
		// Disabled before the task starts; MessageHandler enables it again only on failure,
		// message 2.
		fragment.deleteButton.setEnabled(false);
		fragment.startBatchTask(ids, fragment.context);
	}
}
