/*
 * Switches the fragment's adapter between all selected and none selected, based on its current
 * state. It does nothing before the adapter exists.
 */
package com.zalnera.androidphone.ui.usercenter;

import android.view.View;

/**
 * 全选与取消全选切换
 */
class SelectAllClickListener implements View.OnClickListener {
	final PrivateMessageFragment fragment;

	SelectAllClickListener(PrivateMessageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.messageAdapter != null) {
			fragment.messageAdapter.selectAll(!fragment.messageAdapter.isAllSelected());
		}
	}
}
