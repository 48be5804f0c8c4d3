/*
 * UiHelper calls onTabChecked exactly once per check, after any bind prompt has been shown.
 */
package com.zalnera.androidphone.ui.bindphone;

/**
 * 绑定手机检查结束(无论是否弹出提示)后回调
 */
public interface ActionCallback {
	void onTabChecked();
}
