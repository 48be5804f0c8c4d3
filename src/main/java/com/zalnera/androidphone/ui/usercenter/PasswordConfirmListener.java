/*
 * Checks the typed password against the one stored in AccountPreferences. On a match, it reports
 * the positive button to the dialog's clickListener and then dismisses. Otherwise it shows a toast
 * and leaves the dialog open.
 */
package com.zalnera.androidphone.ui.usercenter;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.util.ToastUtil;

class PasswordConfirmListener implements View.OnClickListener {
	
	final PasswordInputDialog owner;

	PasswordConfirmListener(PasswordInputDialog owner) {
		this.owner = owner;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		if (owner.inputEdit != null && !TextUtils.isEmpty(owner.inputEdit.getText())) {
			if (owner.inputEdit.getText().toString().equals(
					AccountPreferences.getPassword(owner.getContext()))) {
				// clickListener has to be set through setClickListener before the user confirms,
				// because it is called here without a null check.
				owner.clickListener.onClick(owner, DialogInterface.BUTTON_POSITIVE);
				owner.dismiss();
			} else {
				ToastUtil.showShortMsg(owner.getContext(), R.string.registry_confirm_password_wrong_hint);
			}
		} else {
			ToastUtil.showShortMsg(owner.getContext(), R.string.err_no_pass);
		}
	}
	
}
