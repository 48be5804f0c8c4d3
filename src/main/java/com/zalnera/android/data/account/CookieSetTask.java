/*
 * Builds the session cookie string from the stored username and login token through CookieBuilder
 * and stores it under COOKIE_PREF together with the cookie JSON and URL info. When the user is
 * logged in, it then syncs the cookies using the URL info just saved. Because it reads the token
 * from preferences, it must run after the login token has been stored.
 */
package com.zalnera.android.data.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zalnera.android.data.user.CookieBuilder;
import com.zalnera.android.data.user.CookieInfo;
import com.zalnera.android.data.user.CookieRequest;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.PreferencesUtils;

/**
 * Handles setting cookies.
 */
final class CookieSetTask implements Runnable {
	
	final Context context;
	
	CookieSetTask(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		try {
			CookieRequest request = new CookieRequest(context);
			request.username = AccountPreferences.getUsername(context);
			request.loginToken = AccountPreferences.getLoginToken(context);
			CookieBuilder builder = new CookieBuilder(request);
			CookieInfo info = builder.buildCookieInfo();
			// The result has a leading space and five "key=value;" pairs, for example " PPKey=k;
			// PPName=n; ...". A null field appears as "null".
			String temp = String.format(" PPKey=%s; PPName=%s; UDI=%s; ppToken=%s; BlogBind=%s", 
					info.ppKey,
					info.ppName,
					info.udi, info.ppToken, info.blogBind);
			// the cookie holds the session token, so its value stays out of the log
			LogUtils.error("---set the cookie---");
			// The format string always yields non-empty text, so this check always passes.
			if (!TextUtils.isEmpty(temp)) {
				SharedPreferences.Editor editor = PreferencesUtils.getEditor(context);
				editor.putString("COOKIE_PREF", temp);
				editor.commit();
			}
			AccountPreferences.putCookieJson(context, info.json);
			AccountPreferences.setCookieUrlInfo(context, builder.getCookieUrlInfo());
			
			// sync cookies if the user is logged in
			if (AccountPreferences.getLogin(context)) {
				CookieUpdater updater = new CookieUpdater(context);
				boolean cleared = false;
				// Passes false, whereas logout passes true.
				updater.syncCookies(AccountPreferences.getCookieUrlInfo(context), cleared);
			}
		} catch (Exception e) {
			// Any failure is logged and there is no retry, so the values saved before the failure
			// remain.
			LogUtils.error(e.toString(), e);
		}
	}

}
