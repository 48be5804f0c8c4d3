/*
 * Click handler for the share dialog's cancel button: it closes the dialog, then reports a
 * cancellation to the dialog's callback if one is set.
 */
package com.zalnera.androidphone.ui.share;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final ShareDialog dialog;

	CancelClickListener(ShareDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	    if (dialog.callback != null) {
	    	dialog.callback.onShareResult(-1, 0, "CANCELLED");
	    }
	}
}
