/*
 * Relays share results for a ShareDetailActivity. OAuth results pass straight to the activity's
 * own callback, while a share result first dismisses the progress dialog, re-enables the send
 * button and finishes the activity before forwarding the code and text.
 */
package com.zalnera.androidphone.ui.share;

class ShareDetailCallback implements ShareCallback {

	final ShareDetailActivity activity;

	ShareDetailCallback(ShareDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onOAuthResult(int channelId, String data) {
		if (activity.callback != null) {
			activity.callback.onOAuthResult(channelId, data);
		}
	}

	@Override
	public void onShareResult(int channelId, int code, String text) {
		activity.progressDialog.dismiss();
		activity.sendButton.setEnabled(true);
		activity.finish();
		if (activity.callback != null) {
			activity.callback.onShareResult(channelId, code, text);
		}
	}
}
