/*
 * A pure format check on the trimmed string, with no network or carrier lookup.
 */
package com.zalnera.sdk.passport.upload;

import android.text.TextUtils;

public class PhoneUtils {

	/**
	 * 11 位大陆手机号, 以 1 开头, 第二位 3-9; 允许 "+86" 或 "86" 前缀
	 */
	public static boolean isPhoneNumber(String value) {
		if (TextUtils.isEmpty(value)) {
			return false;
		}
		String phone = value.trim();
		if (phone.startsWith("+86")) {
			phone = phone.substring(3);
		} else if (phone.length() == 13 && phone.startsWith("86")) {
			phone = phone.substring(2);
		}
		return phone.matches("1[3-9]\\d{9}");
	}
}
