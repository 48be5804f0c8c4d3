/*
 * Writes every stored cookie name/value pair onto each domain in a JSON array through the WebView
 * CookieManager. Each pair gets either its stored value or an empty value with a past expiry that
 * removes it. The pairs come from AccountPreferences.getCookieJson; the domain list comes from the
 * caller.
 */
package com.zalnera.android.data.account;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.zalnera.android.util.LogUtils;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Copies the stored passport cookies into the WebView cookie store, or removes them.
 */
public class CookieUpdater {

	private final Context context;

	public CookieUpdater(Context context) {
		this.context = context;
	}

	/**
	 * @param urlInfo JSON array of cookie domains, as stored by AccountPreferences.setCookieUrlInfo
	 * @param clear true to expire the cookies on those domains
	 */
	public void syncCookies(String urlInfo, boolean clear) {
		// A null or empty domain list returns before preferences are read, so nothing is flushed.
		if (TextUtils.isEmpty(urlInfo)) {
			return;
		}
		try {
			JSONArray domains = new JSONArray(urlInfo);
			String cookieJson = AccountPreferences.getCookieJson(context);
			// With no stored cookie JSON the object is empty, so the loop sets nothing but flush
			// still runs.
			JSONObject cookies = TextUtils.isEmpty(cookieJson) ? new JSONObject() : new JSONObject(cookieJson);
			CookieManager manager = CookieManager.getInstance();
			for (int i = 0; i < domains.length(); i++) {
				String domain = domains.optString(i);
				if (TextUtils.isEmpty(domain)) {
					continue;
				}
				String url = "http://" + (domain.startsWith(".") ? domain.substring(1) : domain) + "/";
				Iterator<String> names = cookies.keys();
				while (names.hasNext()) {
					String name = names.next();
					String value = clear ? "" : cookies.optString(name);
					String cookie = name + "=" + value + "; domain=" + domain + "; path=/";
					if (clear) {
						// An expiry at the epoch is in the past, so the cookie store drops the
						// blanked cookie instead of keeping an empty one.
						cookie += "; expires=Thu, 01 Jan 1970 00:00:00 GMT";
					}
					manager.setCookie(url, cookie);
				}
			}
			// Writes the pending cookie changes to persistent storage.
			manager.flush();
		} catch (Exception e) {
			// Any failure ends the whole sync; cookies already set before it stay set.
			LogUtils.error("sync cookies failed: " + e);
		}
	}
}
