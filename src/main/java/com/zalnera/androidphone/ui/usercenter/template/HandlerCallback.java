/*
 * Main-thread side of UserBaseInfoView's sign-in flow: other code posts messages with what codes,
 * and this callback applies them to the view and its userInfo.
 */
package com.zalnera.androidphone.ui.usercenter.template;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ppfinance.androidphone.R;
import com.zalnera.android.util.ToastUtil;

import org.json.JSONObject;

/**
 * UserBaseInfoView 的主线程消息:
 * 1 无网络; 2 签到信息已更新, 刷新签到按钮; 3 签到记录已取回(obj 为 result), 打开签到页; 4 请求失败(obj 为提示)
 */
class HandlerCallback implements Handler.Callback {
	final UserBaseInfoView owner;

	HandlerCallback(UserBaseInfoView owner) {
		this.owner = owner;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			ToastUtil.showShortMsg(owner.context, R.string.network_error);
			return true;
		case 2:
			owner.refreshSignButton();
			return true;
		case 3: {
			// A missing or non-JSON obj is treated as an empty result, so the page still opens
			// with signed false and an empty record.
			JSONObject result = msg.obj instanceof JSONObject ? (JSONObject) msg.obj : new JSONObject();
			boolean signed = result.optBoolean("signed", false);
			String record = result.optString("record", "");
			// Without userInfo the values are not stored, but the button is still refreshed and
			// the page is still opened with them.
			if (owner.userInfo != null) {
				owner.userInfo.signed = signed;
				owner.userInfo.setSignRecord(record);
			}
			owner.refreshSignButton();
			owner.openSignActivity(signed, record);
			return true;
		}
		case 4: {
			String text = msg.obj == null ? null : msg.obj.toString();
			ToastUtil.showShortMsg(owner.context, TextUtils.isEmpty(text) ? "获取签到信息失败" : text);
			return true;
		}
		default:
			// Returning false for other codes lets the Handler fall back to its own handleMessage.
			return false;
		}
	}
}
