/*
 * Forwards the outcome of a user request to the owner's handler, so the result is dealt with on
 * that handler's thread and not on the thread that ran the request.
 */
package com.zalnera.androidphone.ui.usercenter.template;

import com.zalnera.androidphone.ui.user.request.UserRequestTask;

import org.json.JSONObject;

/**
 * 签到记录取回后由主线程打开签到页
 */
class SignRecordListener implements UserRequestTask.OnResultListener {
	final UserBaseInfoView owner;

	SignRecordListener(UserBaseInfoView owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(boolean success, JSONObject result, String message) {
		// Message 3 carries the JSON result and message 4 the error text, so the handler must read
		// the payload by the message's what, because the two payloads have different types.
		if (success) {
			owner.handler.sendMessage(owner.handler.obtainMessage(3, result));
		} else {
			owner.handler.sendMessage(owner.handler.obtainMessage(4, message));
		}
	}
}
