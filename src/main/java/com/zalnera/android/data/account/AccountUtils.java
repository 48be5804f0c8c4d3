/*
 * Static helpers that turn login and user-info JSON responses into AuthResult objects, copy those
 * fields into AccountPreferences, reset them on logout, and tell registered LoginListeners about
 * each change. A login goes through parseLoginResult and then saveUserInfo, which writes the
 * preferences, queues a PrivilegeFetchTask whose list comes back through savePrivileges, records
 * analytics labels, and notifies listeners last. The listener set is the only shared state in the
 * class, and every access to it locks on AccountUtils.class. Notifications are posted to the main
 * looper, so listeners run after the notifying call returns when it is made on the main thread.
 */
package com.zalnera.android.data.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.zalnera.android.data.database.UUIDDatabaseHelper;
import com.zalnera.android.data.user.Privilege;
import com.zalnera.android.data.model.AuthResult;
import com.zalnera.android.network.ParseUtil;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.SingUtil;
import com.zalnera.android.util.ThreadPool;
import com.zalnera.android.util.umeng.UmengManager;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This class contains all common account-related utility methods.
 */
public class AccountUtils {
	
	/**
	 * Stays null until the first addListener call creates it. Because it is a HashSet, adding the
	 * same listener twice registers it once, and notification order is not defined.
	 */
	private static Set<LoginListener> listeners;
	
	/**
	 * Not instantiable; every member is static.
	 */
	private AccountUtils() {
		
	}
	
	/**
	 * Reads the id from the UUIDDatabaseHelper singleton and stores nothing here.
	 */
	public static String getUuid(Context context) {
		UUIDDatabaseHelper helper = UUIDDatabaseHelper.getInstance(context);
		String uuid = helper.getUUID();
		return uuid;
	}
	
	/**
	 * Logs out the current user and clears all custom account preferences.
	 * @param context
	 * @param callback
	 */
	public static void logout(Context context,
			AccountCallback callback) {
		// All preferences are reset before notifyLogout is called, so listeners that run later on
		// the main thread see the logged-out state.
		AccountPreferences.putLogin(context, false);
		AccountPreferences.putRegister(context, false);
		AccountPreferences.putScore(context, null);
		AccountPreferences.putLevel(context, null);
		AccountPreferences.putAvatarURL(context, null);
		AccountPreferences.putVip(context, null);
		AccountPreferences.putSVip(context, false);
		AccountPreferences.putGender(context, 0);
		AccountPreferences.putSVipValidDate(context, null);
		AccountPreferences.setVipValidDate(context, null);
		AccountPreferences.putProvince(context, null);
		AccountPreferences.putCity(context, null);
		AccountPreferences.putBirthday(context, null);
		
		AccountPreferences.putNoAdPrivilege(context, false);
		AccountPreferences.putUgsupPrivilege(context, false);
		AccountPreferences.putUserHasSignUp(context, false);
		
		AccountPreferences.putMVip(context, false);
		AccountPreferences.putMVipValidDate(context, null);
		
		// The username is cleared only for IMEI or third-party sessions. Otherwise the username
		// stays stored, but the password below is cleared.
		if (AccountPreferences.isImeiLogin(context)) {
			AccountPreferences.putUsername(context, null);
			AccountPreferences.setImeiLogin(context, false);
		}
		AccountPreferences.setNickName(context, null);
		AccountPreferences.putPassword(context, null);
		
		AccountPreferences.setLoginToken(context, null);
		
		if (AccountPreferences.isThirdPartLogin(context)) {
			AccountPreferences.putUsername(context, null);
			AccountPreferences.setThirdPartLogin(context, false);
			AccountPreferences.setThridBindName(context, null);
		}
		
		AccountPreferences.putTime(context, 0L);
		AccountPreferences.putExpiredTime(context, 0L);
		AccountPreferences.putLoginTime(context, 0L);
		AccountPreferences.putEpgOpenStatus(context, 0);
		AccountPreferences.setYearVip(context, false);
		
		// clear tribe related preferences
		AccountPreferences.putFollowedTribeCount(context, 0);
		AccountPreferences.putMedalCount(context, 0);
		AccountPreferences.putWaitMedalCount(context, 0);
		AccountPreferences.putTribeShareCount(context, 0);
		AccountPreferences.putTribeFavoriteCount(context, 0);
		
		// Listeners are only posted here, not run, so the cookie sync below starts before any
		// listener runs.
		notifyLogout(context);
		
		// Passes true, the flag that CookieSetTask passes as false under the name cleared.
		new CookieUpdater(context).syncCookies(AccountPreferences.getCookieUrlInfo(context), true);
	}
	
	/**
	 * Saves the user information to preferences, privileges and umeng statics.
	 * @param context
	 * @param result
	 */
	public static void saveUserInfo(Context context, AuthResult result) {
		// A null result changes nothing: no login flag is set and no listener is notified.
		if (result != null) {
			AccountPreferences.putLogin(context, true);
			AccountPreferences.setLoginToken(context, result.token);
			AccountPreferences.putUsername(context, result.username);
			// The password is stored only when auto-save is on and it is non-empty; otherwise any
			// password stored earlier is left as it was.
			if (AccountPreferences.getAutoSave(context) && !TextUtils.isEmpty(result.getPassword())) {
				AccountPreferences.putPassword(context, result.getPassword());
			}
			
			// Level and score are stored as strings; a level of 3 becomes "3".
			AccountPreferences.putLevel(context, "" + result.getLevel());
			AccountPreferences.putScore(context, "" + result.getScore());
			AccountPreferences.putAvatarURL(context, result.facePic);
			
			AccountPreferences.putVip(context, result.vipJson);
			AccountPreferences.putSVip(context, result.superVip);
			AccountPreferences.putGender(context, ParseUtil.parseInt(result.gender));
			AccountPreferences.putProvince(context, result.province);
			AccountPreferences.putCity(context, result.city);
			AccountPreferences.putBirthday(context, result.birthday);
			
			AccountPreferences.putTVip(context, result.tvVip);
			AccountPreferences.putTime(context, result.time);
			AccountPreferences.putExpiredTime(context, result.expiredTime);
			AccountPreferences.putLoginTime(context, result.loginTime);
			AccountPreferences.putEpgOpenStatus(context, result.getEpgOpenStatus());
			AccountPreferences.putSVipValidDate(context, result.superVipValidDate);
			AccountPreferences.setVipValidDate(context, result.vipValidDate);
			AccountPreferences.setYearVip(context, result.yearVip);
			
			// ppuid apis
			AccountPreferences.setMailBound(context, result.mailBound);
			AccountPreferences.setPhoneBound(context, result.phoneBound);
			AccountPreferences.setPhone(context, result.phone);
			AccountPreferences.setMail(context, result.mail);
			
			AccountPreferences.putMVip(context, result.mobileVip);
			AccountPreferences.putMVipValidDate(context, result.mobileVipValidDate);
			AccountPreferences.putVipGrade(context, result.vipGrade);
			
			// An empty ppuid is skipped so it cannot overwrite one saved earlier.
			if (!TextUtils.isEmpty(result.ppuid)) {
				AccountPreferences.savePPuid(context, result.ppuid);
			}
			
			// The nickname is URL-decoded as UTF-8, so "a%20b" is stored as "a b". If decoding
			// fails, the trace is printed and the stored nickname stays as it was.
			try {
				if (!TextUtils.isEmpty(result.nickname)) {
					AccountPreferences.setNickName(context, URLDecoder.decode(result.nickname, "UTF-8"));
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			
			// Fetches privileges in a background thread.
			fetchPrivileges(context, result.username);
			
			SingUtil.saveSignUp(context, null);
			
			saveLoginSource(context, result.username);
			
			// Reads the VIP flag back from preferences, so it has to come after the putVip write
			// above.
			saveUserType(context);
			// Kept last so listeners see every field saved above.
			notifyLogin(context);
		}
	}
	
	/**
	 * Saves the source of the last login attempt.
	 * Login sources include QQ, Sina and default registration.
	 * @param context
	 * @param username
	 */
	public static void saveLoginSource(Context context, String username) {
		// A null or empty username records nothing. Otherwise the username suffix picks one of
		// three labels, and a username matching neither suffix gets the last label.
		if (!TextUtils.isEmpty(username)) {
			if (username.endsWith("@sina")) {
				// sina weibo account login
				recordUmengEvent(context, "login_user_source", "sina");
			} else if (username.endsWith("@qq")) {
				// QQ login 
				recordUmengEvent(context, "login_user_source", "QQ");
			} else {
				// PPTV account login
				recordUmengEvent(context, "login_user_source", "pptv");
			}
		}
	}
	
	/**
	 * These three overloads pass straight through to UmengManager.mobclickAgent with a label, an
	 * attribute map, or the event name only.
	 */
	public static void recordUmengEvent(Context context, String event, String label) {
		UmengManager.mobclickAgent(context, event, label);
	}
	
	public static void recordUmengEvent(Context context, String event, Map<String, String> map) {
		UmengManager.mobclickAgent(context, event, map);
	}
	
	public static void recordUmengEvent(Context context, String event) {
		UmengManager.mobclickAgent(context, event);
	}
	
	/**
	 * Saves the noad and ugsup privileges found in the list.
	 * @param context
	 * @param pl
	 */
	public static void savePrivileges(Context context, ArrayList<Privilege> pl) {
		// A null or empty list leaves both flags as they were, for example false after logout. A
		// status that parses to 1 enables a privilege and any other status disables it. Other
		// names are ignored, and a later entry with the same name overrides an earlier one.
		if (pl != null && !pl.isEmpty()) {
			for (int i = 0, s = pl.size(); i < s; i++) {
				Privilege p = pl.get(i);
				boolean enabled = false;
				
				if (ParseUtil.parseInt(p.status) == 1)
					enabled = true;
				
				if ("noad".equals(p.name)) {
					AccountPreferences.putNoAdPrivilege(context, enabled);
				} else if ("ugsup".equals(p.name)) {
					AccountPreferences.putUgsupPrivilege(context, enabled);
				}
			}
		}
	}
	
	/**
	 * Adds a LoginListener.
	 * @param listener
	 * @see LoginListener
	 */
	public static void addListener(LoginListener listener) {
		// The set is created lazily under the same class lock that the notify methods hold while
		// iterating.
		synchronized (AccountUtils.class) {
			if (listeners == null) {
				listeners = new HashSet<LoginListener>();
			}
			listeners.add(listener);
		}
	}
	
	/**
	 * Removes an added LoginListener.
	 * @param listener
	 */
	public static void removeListener(LoginListener listener) {
		synchronized (AccountUtils.class) {
			// A null listener is ignored here. addListener does not check for null, and the notify
			// methods skip null entries.
			if (listeners != null && listener != null) {
				listeners.remove(listener);
			}
		}
	}
	
	/**
	 * Parses VIP information in the login response.
	 * @param result
	 * @param vipInfo
	 */
	public static void parseVipInfo(AuthResult result, JSONObject vipInfo) {
		// A null vipInfo leaves the result unchanged. Missing keys fall back to -1 for the VIP
		// type and to false for the valid and year flags.
		if (vipInfo != null) {
			result.vipJson = vipInfo.toString();
			result.setVipType(vipInfo.optInt("viptype", -1));
			result.setVipValid(1 == vipInfo.optInt("isvalid", 0));
			result.yearVip = 1 == vipInfo.optInt("isyearvip", 0);
			result.vipValidDate = vipInfo.optString("validdate");
			result.superVip = "10".equals(vipInfo.optString("grade"));
			// Reads result.tvVip, which this method never sets, so it uses whatever value the
			// result already holds.
			result.mobileVip = ("-5".equals(vipInfo.optString("grade")) && result.tvVip);
			result.vipGrade = vipInfo.optString("grade");
			// Entries in the validates array override the dates set above. For example,
			// [{"grade":"10","validate":"X"}] sets superVipValidDate to "X", and an entry without
			// validate sets "0".
			if (vipInfo.has("validates")) {
				try {					
					JSONArray array = vipInfo.optJSONArray("validates");
					String grade;
					JSONObject valiObject;
					// If validates is not an array, optJSONArray returns null and the loop throws.
					// The catch logs it, and fields set before the failure are kept.
					for (int i = 0; i < array.length(); i++) {
						valiObject = array.getJSONObject(i);
						grade = valiObject.optString("grade", "0");
						if ("1".equals(grade))
							result.vipValidDate = valiObject.optString("validate", "0");
						else if ("10".equals(grade))
							result.superVipValidDate = valiObject.optString("validate", "0");
						else if ("-5".equals(grade)) {
							result.mobileVipValidDate = valiObject.optString("validate", "0");
						}
					}
				} catch (Exception e) {
					LogUtils.error("" + e, e);
				}
			}
		}
	}
	
	/**
	 * Notifies all the LoginListeners that a user has logged in.
	 * @param context
	 */
	public static void notifyLogin(Context context) {
		// The lock covers only the iteration. A listener removed after its task was posted is
		// still called.
		Handler handler = new Handler(context.getMainLooper());
		synchronized (AccountUtils.class) {
			if (listeners != null) {
				for (LoginListener listener : listeners) {
					if (listener != null) {
						handler.post(new LoginNotifyTask(listener));
					}
				}
			}
		}
	}
	
	/**
	 * Notifies all the LoginListeners that a user has logged out.
	 * @param context
	 */
	public static void notifyLogout(Context context) {
		Handler handler = new Handler(context.getMainLooper());
		synchronized (AccountUtils.class) {
			if (listeners != null) {
				for (LoginListener listener : listeners) {
					if (listener != null) {
						handler.post(new LogoutNotifyTask(listener));
					}
				}
			}
		}
	}
	
	/**
	 * Queues the fetch on ThreadPool and returns at once.
	 */
	public static void fetchPrivileges(Context context, String username) {
		ThreadPool.add(new PrivilegeFetchTask(context, username));
	}
	
	/**
	 * A null profile leaves the result unchanged. Experience is stored twice: as a long through
	 * optLong and as its string through setExperience.
	 */
	private static void parseUserProfile(AuthResult result, JSONObject userProfile) {
		if (userProfile != null) {
			result.username = userProfile.optString("username");
			result.loginName = userProfile.optString("loginname");
			result.facePic = userProfile.optString("facepic");
			result.nickname = userProfile.optString("nickname");
			result.gender = userProfile.optString("gender");
			result.province = userProfile.optString("province");
			result.city = userProfile.optString("city");
			result.birthday = userProfile.optString("birthday");
			result.experience = userProfile.optLong("experience");
			result.setExperience(userProfile.optString("experience"));
			result.setStatus(userProfile.optString("status"));
			result.setLevel(userProfile.optString("level"));
		}
	}
	
	/**
	 * optInt returns 0 for a missing flag, so a missing ismailbound or isphonebound becomes false.
	 */
	private static void parseAccountInfo(AuthResult result, JSONObject accountInfo) {
		if (accountInfo != null) {
			result.mailBound = 1 == accountInfo.optInt("ismailbound");
			result.phoneBound = 1 == accountInfo.optInt("isphonebound");
			result.mail = accountInfo.optString("mail");
			result.phone = accountInfo.optString("phonenum");
			result.ppuid = accountInfo.optString("ppuid");
		}
	}
	
	/**
	 * Parses the login response.
	 * @param context
	 * @param response
	 * @return
	 */
	public static AuthResult parseLoginResult(Context context, String response) {
		// A non-zero errorCode still returns a result carrying the code and message. Only a parse
		// error or a missing errorCode, message or token returns null.
		AuthResult result = new AuthResult();
		try {
			JSONObject json = new JSONObject(response);
			result.errorCode = json.getInt("errorCode");
			result.message = json.getString("message");
			if (0 == result.errorCode && json.has("result")) {
					JSONObject jsonResult = json.getJSONObject("result");
					// These preference writes happen before the token is read, so they persist
					// even when a missing token makes the method return null.
					AccountPreferences.putLoginResultJson(context, jsonResult.toString());
					AccountPreferences.setThirdPartLogin(context, false);
					AccountPreferences.setImeiLogin(context, true);
					// Holds the whole response until parseVipInfo replaces it with the vipinfo
					// object, if one is present.
					result.vipJson = response;
					result.token = jsonResult.getString("token");
					
					parseUserProfile(result, jsonResult.optJSONObject("userprofile"));
					parseVipInfo(result, jsonResult.optJSONObject("vipinfo"));
					parseAccountInfo(result, jsonResult.optJSONObject("accountinfo"));
			}
		} catch (Exception e) {
			LogUtils.error("" + e);
			result = null;
		}
		return result;
	}
	
	@Deprecated
	public static void migrateOldPreferences(Context context) {
		// Keys are copied from the default SharedPreferences into AccountPreferences only when
		// they are set and non-empty.
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		if (pref.getBoolean("Autologin", false)) {
			AccountPreferences.putAutoLogin(context, true);
		}
		
		if (pref.getBoolean("Autosave", false)) {
			AccountPreferences.putAutoSave(context, true);
		}
		
		String username = pref.getString("username", "");
		if (!TextUtils.isEmpty(username)) {
			AccountPreferences.putUsername(context, username);
		}
		
		String password = pref.getString("password", "");
		if (!TextUtils.isEmpty(password)) {
			AccountPreferences.putPassword(context, password);
		}
		
		// Written after "password", so a non-empty PASSWORD_PREF value wins when both keys exist.
		if (pref.contains("PASSWORD_PREF")) {
			String passwordPref = pref.getString("PASSWORD_PREF", "");
			if (!TextUtils.isEmpty(passwordPref)) {
				AccountPreferences.putPassword(context, passwordPref);
			}
		}
		
		// clears all preferences used in old version
		SharedPreferences.Editor editor = pref.edit();
		editor.remove("Autologin");
		editor.remove("Autosave");
		editor.remove("username");
		editor.remove("password");
		editor.remove("PASSWORD_PREF");
		// commit writes synchronously, so the keys are gone by the time this returns.
		editor.commit();
	}

	public static AuthResult parseUserInfo(Context context,
			String responseString) {
		// Unlike parseLoginResult, this returns null for a non-zero errorCode as well as for any
		// exception.
		AuthResult result = null;
		try {
			JSONObject json = new JSONObject(responseString);
			result = new AuthResult();
			result.errorCode = json.getInt("errorCode");
			result.message = json.getString("message");
			if (0 == result.errorCode) {
				JSONObject jsonResult = json.getJSONObject("result");
				
				// The one-argument URLDecoder.decode uses the platform default charset.
				result.username = URLDecoder.decode(jsonResult.optString("username"));
				result.loginName = jsonResult.optString("loginname");
				result.facePic = URLDecoder.decode(jsonResult.optString("facePic"));
				
				// The nickname field keeps the raw value, while pendingNickname below gets the
				// decoded one.
				result.nickname = jsonResult.optString("nickname");
				
				result.gender = jsonResult.optInt("gender") + "";
				result.province = URLDecoder.decode(jsonResult.optString("province"));
				result.city = URLDecoder.decode(jsonResult.optString("city"));
				result.birthday = jsonResult.optString("birthday");
				result.levelValue = jsonResult.optLong("level");
				result.experienceValue = jsonResult.optLong("experience");
				result.statusCode = jsonResult.optInt("status");
				
				// ppuid apis
				result.phone = jsonResult.optString("phoneNumber");
				result.mail = jsonResult.optString("email");
				
				result.nicknameStatus = jsonResult.optInt("nicknameStatus");
				result.pendingNickname = URLDecoder.decode(jsonResult.optString("nickname"));
				result.avatarStatus = jsonResult.optInt("facePicStatus");
				result.pendingAvatarUrl = URLDecoder.decode(jsonResult.optString("facePic"));
				
				// appends a timestamp so the pending avatar is not served from cache
				if (result.avatarStatus == 0 && !TextUtils.isEmpty(result.pendingAvatarUrl)) {
					result.pendingAvatarUrl +=  new StringBuilder()
						.append("?")
						.append(System.currentTimeMillis())
						.toString();
				}
				// With a null context the response is only parsed and nothing is persisted.
				if (context != null) {
					saveNickAndAvatarStatus(context, result);
				}
			} else {
				result = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}

	/**
	 * The pending values and statuses are always stored. The nickname and avatar themselves are
	 * replaced only when their status is 1, so a status-0 avatar stays pending with its
	 * timestamped URL.
	 */
	public static void saveNickAndAvatarStatus(Context context, AuthResult result) {
		if (context == null || result == null) return;
		
		AccountPreferences.setNickNameStatus(context, result.nicknameStatus);
		AccountPreferences.setPendingNickName(context, result.pendingNickname);
		if (result.nicknameStatus == 1) {
			AccountPreferences.setNickName(context, result.pendingNickname);
		}
		AccountPreferences.setAvatarStatus(context, result.avatarStatus);
		if (result.avatarStatus == 1) {
			AccountPreferences.putAvatarURL(context, result.pendingAvatarUrl);
		}
		AccountPreferences.setPendingAvatarURL(context, result.pendingAvatarUrl);
	}
	
	public static boolean isVip(Context context) {
		return AccountPreferences.isVip(context);
	}
	
	/**
	 * Reads the stored VIP flag and records one of two labels.
	 */
	public static void saveUserType(Context context) {
		if (isVip(context)) {
			recordUmengEvent(context, "login_user_type", "VIP"); // vip user
			return;
		}
		recordUmengEvent(context, "login_user_type", "Non_VIP"); // free user
	}
	
}
