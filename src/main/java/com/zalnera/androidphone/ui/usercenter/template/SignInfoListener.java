/*
 * Applies a sign-status result to owner.userInfo, then posts message 2 so the button is redrawn on
 * the handler's thread.
 */
package com.zalnera.androidphone.ui.usercenter.template;

import com.zalnera.androidphone.ui.user.request.UserRequestTask;

import org.json.JSONObject;

/**
 * 后台取回签到状态后更新 userInfo 并让主线程刷新签到按钮; 失败时保持原状态
 */
class SignInfoListener implements UserRequestTask.OnResultListener {
	final UserBaseInfoView owner;

	SignInfoListener(UserBaseInfoView owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(boolean success, JSONObject result, String message) {
		if (!success || result == null || owner.userInfo == null) {
			return;
		}
		owner.userInfo.signed = result.optBoolean("signed", false);
		// record is replaced only when the key is present, while signed falls back to false when
		// it is absent.
		if (result.has("record")) {
			owner.userInfo.setSignRecord(result.optString("record"));
		}
		owner.handler.sendEmptyMessage(2);
	}
}
