/*
 * Reads and writes the signed-in user's profile, VIP state, counters and session data, each as a
 * single key in one private SharedPreferences file. Every accessor opens the file through prefs
 * with the application context, and every setter writes one key with commit, so the value is on
 * disk when the setter returns and each call blocks the calling thread. The VIP checks combine the
 * login flag with the stored values, so they read false as soon as login is false, even while VIP
 * keys remain stored.
 */
package com.zalnera.android.data.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Stores the signed-in user in SharedPreferences. Every value defaults to "not logged in" and
 * "not VIP"; AccountUtils.logout clears the user values again.
 */
public class AccountPreferences {

	/**
	 * Name of the preferences file; if it is changed, values already stored stay behind in the old
	 * file.
	 */
	private static final String PREF_NAME = "account_preferences";

	private AccountPreferences() {
	}

	private static SharedPreferences prefs(Context context) {
		// Using getApplicationContext makes any context, an Activity included, reach the same
		// process-wide preferences.
		return context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public static boolean getAutoLogin(Context context) {
		// Auto login and auto save default to true when never set, unlike the other flags here,
		// which default to false.
		return prefs(context).getBoolean("auto_login", true);
	}

	public static void putAutoLogin(Context context, boolean value) {
		// commit writes synchronously before it returns; its boolean result is not read, here or
		// in the other setters.
		prefs(context).edit().putBoolean("auto_login", value).commit();
	}

	public static boolean getAutoSave(Context context) {
		return prefs(context).getBoolean("auto_save", true);
	}

	public static void putAutoSave(Context context, boolean value) {
		prefs(context).edit().putBoolean("auto_save", value).commit();
	}

	public static boolean getLogin(Context context) {
		// This flag gates isVip, isSVip, isMVip and isYearVip below, as well as
		// AccountCallback.getAccountId and the DataService user requests.
		return prefs(context).getBoolean("login", false);
	}

	public static void putLogin(Context context, boolean value) {
		// putLogin(false) only flips the flag: user values stay stored, but every check that reads
		// getLogin treats the user as logged out at once.
		prefs(context).edit().putBoolean("login", value).commit();
	}

	public static void putRegister(Context context, boolean value) {
		prefs(context).edit().putBoolean("register", value).commit();
	}

	public static String getUsername(Context context) {
		// String getters default to an empty string; passing null to a string setter removes the
		// key, so the getter then returns the default again.
		return prefs(context).getString("username", "");
	}

	public static void putUsername(Context context, String value) {
		// DataService.userParams sends this value, encoded, on every user request, so a change
		// takes effect on the next request.
		prefs(context).edit().putString("username", value).commit();
	}

	public static String getPassword(Context context) {
		return prefs(context).getString("password", "");
	}

	public static void putPassword(Context context, String value) {
		prefs(context).edit().putString("password", value).commit();
	}

	public static String getLoginToken(Context context) {
		return prefs(context).getString("login_token", "");
	}

	public static void setLoginToken(Context context, String value) {
		prefs(context).edit().putString("login_token", value).commit();
	}

	public static String getPPuid(Context context) {
		return prefs(context).getString("ppuid", "");
	}

	public static void savePPuid(Context context, String value) {
		// AccountCallback.getAccountId returns this ppuid, but only while the login flag is true.
		prefs(context).edit().putString("ppuid", value).commit();
	}

	public static String getNickName(Context context) {
		return prefs(context).getString("nickname", "");
	}

	public static void setNickName(Context context, String value) {
		prefs(context).edit().putString("nickname", value).commit();
	}

	public static int getNickNameStatus(Context context) {
		// Defaults to -1 when nothing has been stored, so callers can tell "never set" apart from
		// a stored 0.
		return prefs(context).getInt("nickname_status", -1);
	}

	public static void setNickNameStatus(Context context, int value) {
		prefs(context).edit().putInt("nickname_status", value).commit();
	}

	public static String getPendingNickName(Context context) {
		return prefs(context).getString("pending_nickname", "");
	}

	public static void setPendingNickName(Context context, String value) {
		// The pending nickname has its own key, so setting it leaves the current nickname
		// unchanged.
		prefs(context).edit().putString("pending_nickname", value).commit();
	}

	public static boolean isShowNickNameToast(Context context) {
		return prefs(context).getBoolean("show_nickname_toast", false);
	}

	public static void setShowNickNameToast(Context context, boolean value) {
		// Toast flags default to false, so no toast is flagged until a caller sets one.
		prefs(context).edit().putBoolean("show_nickname_toast", value).commit();
	}

	public static String getAvatarURL(Context context) {
		return prefs(context).getString("avatar_url", "");
	}

	public static void putAvatarURL(Context context, String value) {
		prefs(context).edit().putString("avatar_url", value).commit();
	}

	public static int getAvatarStatus(Context context) {
		return prefs(context).getInt("avatar_status", -1);
	}

	public static void setAvatarStatus(Context context, int value) {
		prefs(context).edit().putInt("avatar_status", value).commit();
	}

	public static String getPendingAvatarURL(Context context) {
		return prefs(context).getString("pending_avatar_url", "");
	}

	public static void setPendingAvatarURL(Context context, String value) {
		// As with the nickname, the pending avatar URL has its own key and does not replace the
		// current avatar.
		prefs(context).edit().putString("pending_avatar_url", value).commit();
	}

	public static boolean isShowAvatarToast(Context context) {
		return prefs(context).getBoolean("show_avatar_toast", false);
	}

	public static void setShowAvatarToast(Context context, boolean value) {
		prefs(context).edit().putBoolean("show_avatar_toast", value).commit();
	}

	public static int getGender(Context context) {
		return prefs(context).getInt("gender", 0);
	}

	public static void putGender(Context context, int value) {
		prefs(context).edit().putInt("gender", value).commit();
	}

	public static String getProvince(Context context) {
		return prefs(context).getString("province", "");
	}

	public static void putProvince(Context context, String value) {
		prefs(context).edit().putString("province", value).commit();
	}

	public static String getCity(Context context) {
		return prefs(context).getString("city", "");
	}

	public static void putCity(Context context, String value) {
		prefs(context).edit().putString("city", value).commit();
	}

	public static String getBirthday(Context context) {
		return prefs(context).getString("birthday", "");
	}

	public static void putBirthday(Context context, String value) {
		prefs(context).edit().putString("birthday", value).commit();
	}

	public static void putScore(Context context, String value) {
		// Score and level are stored as the given strings, without any parsing.
		prefs(context).edit().putString("score", value).commit();
	}

	public static void putLevel(Context context, String value) {
		prefs(context).edit().putString("level", value).commit();
	}

	public static String getMail(Context context) {
		return prefs(context).getString("mail", "");
	}

	public static void setMail(Context context, String value) {
		prefs(context).edit().putString("mail", value).commit();
	}

	public static boolean isMailBound(Context context) {
		return prefs(context).getBoolean("mail_bound", false);
	}

	public static void setMailBound(Context context, boolean value) {
		prefs(context).edit().putBoolean("mail_bound", value).commit();
	}

	public static String getPhone(Context context) {
		return prefs(context).getString("phone", "");
	}

	public static void setPhone(Context context, String value) {
		prefs(context).edit().putString("phone", value).commit();
	}

	public static boolean isPhoneBound(Context context) {
		return prefs(context).getBoolean("phone_bound", false);
	}

	public static void setPhoneBound(Context context, boolean value) {
		prefs(context).edit().putBoolean("phone_bound", value).commit();
	}

	public static boolean isThirdPartLogin(Context context) {
		return prefs(context).getBoolean("third_part_login", false);
	}

	public static void setThirdPartLogin(Context context, boolean value) {
		prefs(context).edit().putBoolean("third_part_login", value).commit();
	}

	public static void setThridBindName(Context context, String value) {
		prefs(context).edit().putString("third_bind_name", value).commit();
	}

	public static boolean isImeiLogin(Context context) {
		return prefs(context).getBoolean("imei_login", false);
	}

	public static void setImeiLogin(Context context, boolean value) {
		prefs(context).edit().putBoolean("imei_login", value).commit();
	}

	public static void putVip(Context context, String value) {
		// Stores the raw VIP JSON text that isVip later parses; any text is accepted here, and
		// text that does not parse simply makes isVip false.
		prefs(context).edit().putString("vip_json", value).commit();
	}

	public static void setVipValidDate(Context context, String value) {
		// Valid dates are kept as the caller's text; no VIP check in this class reads them.
		prefs(context).edit().putString("vip_valid_date", value).commit();
	}

	public static void putVipGrade(Context context, String value) {
		prefs(context).edit().putString("vip_grade", value).commit();
	}

	public static void putSVip(Context context, boolean value) {
		// These VIP flags are plain booleans read back only through isSVip, isMVip and isYearVip,
		// which also require login.
		prefs(context).edit().putBoolean("svip", value).commit();
	}

	public static void putSVipValidDate(Context context, String value) {
		prefs(context).edit().putString("svip_valid_date", value).commit();
	}

	public static void putMVip(Context context, boolean value) {
		prefs(context).edit().putBoolean("mvip", value).commit();
	}

	public static void putMVipValidDate(Context context, String value) {
		prefs(context).edit().putString("mvip_valid_date", value).commit();
	}

	public static void setYearVip(Context context, boolean value) {
		prefs(context).edit().putBoolean("year_vip", value).commit();
	}

	public static boolean getTVip(Context context) {
		// getTVip reads the flag alone and, unlike the other VIP checks, does not look at login.
		return prefs(context).getBoolean("tvip", false);
	}

	public static void putTVip(Context context, boolean value) {
		prefs(context).edit().putBoolean("tvip", value).commit();
	}

	public static void putNoAdPrivilege(Context context, boolean value) {
		prefs(context).edit().putBoolean("privilege_noad", value).commit();
	}

	public static void putUgsupPrivilege(Context context, boolean value) {
		prefs(context).edit().putBoolean("privilege_ugsup", value).commit();
	}

	public static void putUserHasSignUp(Context context, boolean value) {
		prefs(context).edit().putBoolean("has_sign_up", value).commit();
	}

	public static long getTime(Context context) {
		// Time values default to 0 when never stored; their unit is whatever the caller stored.
		return prefs(context).getLong("time", 0L);
	}

	public static void putTime(Context context, long value) {
		prefs(context).edit().putLong("time", value).commit();
	}

	public static long getExpiredTime(Context context) {
		// The expired time is a plain stored long; nothing in this class compares it with the
		// current time, so the caller must check expiry.
		return prefs(context).getLong("expired_time", 0L);
	}

	public static void putExpiredTime(Context context, long value) {
		prefs(context).edit().putLong("expired_time", value).commit();
	}

	public static long getLoginTime(Context context) {
		return prefs(context).getLong("login_time", 0L);
	}

	public static void putLoginTime(Context context, long value) {
		prefs(context).edit().putLong("login_time", value).commit();
	}

	public static void putEpgOpenStatus(Context context, int value) {
		prefs(context).edit().putInt("epg_open_status", value).commit();
	}

	public static void putFollowedTribeCount(Context context, int value) {
		// Counts are stored exactly as given; negative values are accepted too.
		prefs(context).edit().putInt("followed_tribe_count", value).commit();
	}

	public static void putMedalCount(Context context, int value) {
		prefs(context).edit().putInt("medal_count", value).commit();
	}

	public static void putWaitMedalCount(Context context, int value) {
		prefs(context).edit().putInt("wait_medal_count", value).commit();
	}

	public static void putTribeShareCount(Context context, int value) {
		prefs(context).edit().putInt("tribe_share_count", value).commit();
	}

	public static void putTribeFavoriteCount(Context context, int value) {
		prefs(context).edit().putInt("tribe_favorite_count", value).commit();
	}

	public static void putCookieJson(Context context, String value) {
		// The cookie and login-result texts are stored as given; nothing here checks that they are
		// valid JSON.
		prefs(context).edit().putString("cookie_json", value).commit();
	}

	public static String getCookieJson(Context context) {
		return prefs(context).getString("cookie_json", "");
	}

	public static String getCookieUrlInfo(Context context) {
		return prefs(context).getString("cookie_url_info", "");
	}

	public static void setCookieUrlInfo(Context context, String value) {
		prefs(context).edit().putString("cookie_url_info", value).commit();
	}

	public static void putLoginResultJson(Context context, String value) {
		prefs(context).edit().putString("login_result_json", value).commit();
	}

	public static String getRongIMToken(Context context) {
		return prefs(context).getString("rong_im_token", "");
	}

	public static boolean isTeleComUser(Context context) {
		// Reads a flag that defaults to false and does not depend on login.
		return prefs(context).getBoolean("telecom_user", false);
	}

	public static boolean isThirdPartOrImeiLogin(Context context) {
		// True when either the third-party flag or the IMEI flag is set; each flag is read from
		// preferences separately.
		return isThirdPartLogin(context) || isImeiLogin(context);
	}

	/**
	 * True only for a logged-in user whose stored VIP info (the "vipinfo" object of the login
	 * response) says isvalid=1.
	 */
	public static boolean isVip(Context context) {
		// A logged-out user is never VIP, even if old VIP JSON is still stored.
		if (!getLogin(context)) {
			return false;
		}
		String vipJson = prefs(context).getString("vip_json", "");
		if (TextUtils.isEmpty(vipJson)) {
			return false;
		}
		try {
			// Only an isvalid of 1 counts: {"isvalid":1} gives true, and so does the string "1",
			// because optInt converts it. {"isvalid":0}, an object without isvalid (default 0), or
			// text that is not a JSON object (caught below) all give false.
			return new JSONObject(vipJson).optInt("isvalid", 0) == 1;
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean isSVip(Context context) {
		// The flag is read only after the login check, because && stops early; a logged-out call
		// never reads svip.
		return getLogin(context) && prefs(context).getBoolean("svip", false);
	}

	public static boolean isMVip(Context context) {
		return getLogin(context) && prefs(context).getBoolean("mvip", false);
	}

	public static boolean isYearVip(Context context) {
		return getLogin(context) && prefs(context).getBoolean("year_vip", false);
	}
}
