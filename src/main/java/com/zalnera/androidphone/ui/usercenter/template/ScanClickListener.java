/*
 * Starts an external QR scan through an intent action and shows a toast when no installed app
 * handles it.
 */
package com.zalnera.androidphone.ui.usercenter.template;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

import com.zalnera.android.util.ToastUtil;

/**
 * 扫一扫: 交给已安装的扫码应用(zxing 协议的 SCAN 动作)
 */
class ScanClickListener implements View.OnClickListener {
	final UserBaseInfoView owner;

	ScanClickListener(UserBaseInfoView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent("com.google.zxing.client.android.SCAN");
		intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
		// startActivity throws ActivityNotFoundException when nothing matches the action; the
		// catch turns that into a message instead of a crash.
		try {
			owner.context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			ToastUtil.showShortMsg(owner.context, "没有找到可用的扫码应用");
		}
	}
}
