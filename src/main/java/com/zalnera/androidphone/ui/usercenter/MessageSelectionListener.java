/*
 * Forwards each selection change from the message adapter to the owning fragment. The fragment
 * receives the number of selected items and whether every item is selected.
 */
package com.zalnera.androidphone.ui.usercenter;

import com.zalnera.androidphone.ui.usercenter.privatemsg.ActivityMessageAdapter;

class MessageSelectionListener implements ActivityMessageAdapter.OnSelectListener {
	final PrivateMessageFragment fragment;

	MessageSelectionListener(PrivateMessageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSelectionChanged(int selectedCount, boolean selectedAll) {
		fragment.updateSelection(selectedCount, selectedAll);
	}
}
