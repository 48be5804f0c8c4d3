/*
 * A static helper that reads the login flag and the ppuid from AccountPreferences and never
 * returns null.
 */
package com.zalnera.android.data.account;

import android.content.Context;
import android.text.TextUtils;

/**
 * Result callback of account operations, and the account id used in statistics.
 */
public abstract class AccountCallback {

	/**
	 * The ppuid of the logged-in user, or "" when nobody is logged in.
	 */
	public static String getAccountId(Context context) {
		// The null context is checked first, so that case returns an empty string without touching
		// preferences.
		if (context == null || !AccountPreferences.getLogin(context)) {
			return "";
		}
		String ppuid = AccountPreferences.getPPuid(context);
		return TextUtils.isEmpty(ppuid) ? "" : ppuid;
	}
}
