/*
 * Recounts the share text on every edit in ShareDetailActivity and shows it as length/limit
 * against the target's getMaxLength. Over the limit the counter turns red, send is disabled and a
 * warning gives the excess; otherwise the normal color returns, the warning clears and send is
 * enabled.
 */
package com.zalnera.androidphone.ui.share;

import android.text.Editable;
import android.text.TextWatcher;

import com.ppfinance.androidphone.R;

class ShareTextWatcher implements TextWatcher {

	final ShareDetailActivity activity;

	ShareTextWatcher(ShareDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The count uses the built share text and the activity's own length rule rather than the
		// raw character count of the edit box.
		String text = ShareDetailActivity.buildShareText(activity.contentEdit.getText().toString(), null);
		int textLen = activity.getTextLength(text);
		activity.countView.setText(textLen + "/"
				+ activity.shareTarget.getMaxLength());
		// Example: with a limit of 140 and a length of 150 the counter shows "150/140" and the
		// warning reports an excess of 10.
		if (textLen > activity.shareTarget.getMaxLength()) {
			activity.countView.setTextColor(0xFFFF0000);
			activity.sendButton.setEnabled(false);
			activity.warningView.setText(activity.getString(R.string.share_overlength, ""
					+ (textLen - activity.shareTarget.getMaxLength())));
		} else {
			activity.countView.setTextColor(activity.getResources().getColor(
					R.color.detail_light_gray));
			activity.warningView.setText("");
			activity.sendButton.setEnabled(true);
		}
	}
}
