/*
 * Callback for the gender chosen in GenderDialog.
 */
package com.zalnera.androidphone.ui.usercenter;

/**
 * 性别选择结果: 显示名和代码(0 保密, 1 男, 2 女)
 */
public interface GenderPickListener {
	void onGenderPicked(String name, int code);
}
