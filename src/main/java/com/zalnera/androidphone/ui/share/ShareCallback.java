/*
 * Receives share outcomes: one call for an OAuth result and one for a share's response code and
 * message.
 */
package com.zalnera.androidphone.ui.share;

public interface ShareCallback {
	void onOAuthResult(int targetId, String data);
	void onShareResult(int targetId, int responseCode, String message);
}
