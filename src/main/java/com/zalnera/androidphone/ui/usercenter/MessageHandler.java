/*
 * Applies background results to PrivateMessageFragment. It handles messages on the looper of the
 * thread that created it.
 */
package com.zalnera.androidphone.ui.usercenter;

import android.os.Handler;
import android.os.Message;

import com.zalnera.android.util.ToastUtil;

import java.util.List;

/**
 * 1: 删除成功, 2: 删除失败, 3: 已读标记成功. obj 为消息 id 列表.
 */
class MessageHandler extends Handler {
	final PrivateMessageFragment fragment;

	MessageHandler(PrivateMessageFragment fragment) {
		this.fragment = fragment;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		// Results that arrive after the fragment has lost its adapter or been detached are
		// dropped.
		if (fragment.messageAdapter == null || fragment.getActivity() == null) {
			return;
		}
		switch (msg.what) {
		case 1:
			fragment.messageAdapter.removeItems((List<String>) msg.obj);
			fragment.editMode = true;
			fragment.refreshList();
			fragment.setEditMode(false);
			if (fragment.callback != null) {
				fragment.callback.onMessagesChanged(fragment.messageAdapter.isEmpty());
			}
			break;
		case 2:
			// Re-enables the button that DeleteClickListener disabled, so the user can retry.
			fragment.deleteButton.setEnabled(true);
			ToastUtil.showShortMsg(fragment.getActivity(), "删除失败，请重试");
			break;
		case 3:
			fragment.messageAdapter.markRead((List<String>) msg.obj);
			break;
		default:
			break;
		}
	}
}
