/*
 * Keeps one app-wide store of the user's grade, credit, points and VIP tip strings, plus per-user
 * daily statistics on login time and watch count and duration. It registers with AccountUtils for
 * login events: on login it records the login time, starts a background grade refresh and clears
 * the user info cache; on logout it saves today's login seconds and wipes the store.
 * GradeRefreshTask and VipTipCallback write into this object's preferences. Statistics go to a
 * separate file named after the stored username and are skipped when there is none.
 */
package com.zalnera.androidphone.ui.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.account.AccountUtils;
import com.zalnera.android.data.account.LoginStateListener;
import com.zalnera.android.data.cache.local.UserInfoCache;
import com.zalnera.android.data.passport.VipPolicyHandler;
import com.zalnera.android.data.passport.VipPolicyResponse;
import com.zalnera.android.network.ParseUtil;
import com.zalnera.android.util.ThreadPool;

import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;

/**
 * 管理用户信息的类
 */
public class PassportHelper implements LoginStateListener {
	private static PassportHelper instance;

	SharedPreferences preferences;
	Context context;
	private boolean loggedIn;
	/**
	 * Listeners waiting on the pending grade refresh; GradeRefreshTask notifies and clears them.
	 */
	Set<RefreshListener> listeners;
	/**
	 * True while a GradeRefreshTask is queued or running, so later addListener calls join it
	 * instead of starting another.
	 */
	boolean refreshing;

	private PassportHelper(Context c) {

		this.context = c;
		preferences = c.getSharedPreferences("USER_BILLING",
				Context.MODE_APPEND);
		this.listeners = new HashSet<RefreshListener>();

		AccountUtils.addListener(this);
	}

	/**
	 * Returns milliseconds since local midnight for time j, using the zone's raw offset without
	 * daylight saving; at UTC+8, 01:30 UTC gives 9.5 hours, 34200000.
	 */
	private long localMillisOffset(long j) {
		long localOffset = TimeZone.getDefault().getRawOffset();
		return j + localOffset - (j + localOffset) / 3600000 / 24 * 3600000
				* 24;
	}

	/**
	 * Today's login seconds: if the last login was today, seconds since it plus the stored _ttos;
	 * otherwise the session counts only from local midnight.
	 */
	private long getTotalLoginSeconds(SharedPreferences preferences) {
		long l = preferences.getLong("_login", 0);
		if (isSameDay(l)) {
			long ll = preferences.getLong("_ttos", 0);
			return (System.currentTimeMillis() - l) / 1000 + ll;
		} else {
			return localMillisOffset(System.currentTimeMillis()) / 1000;
		}
	}

	/**
	 * Built from the application context, so the shared instance does not hold on to an activity.
	 */
	public synchronized static PassportHelper getInstance(Context context) {
		if (instance == null) {
			instance = new PassportHelper(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * On login stores the current time; on logout stores the accumulated login seconds. Nothing is
	 * written when no username is stored.
	 */
	private void updateLoginRecord(boolean login) {
		SharedPreferences preferences = getTongjiPreferences();
		if (preferences != null) {
			SharedPreferences.Editor editor = preferences.edit();
			if (login) {
				editor.putLong("_login", System.currentTimeMillis());
			} else {
				editor.putLong("_ttos", getTotalLoginSeconds(preferences));
			}
			editor.commit();
		}
	}

	/**
	 * Compares day numbers since the epoch after shifting both times to local time.
	 */
	private boolean isSameDay(long ts) {
		long localOffset = TimeZone.getDefault().getRawOffset();
		return ((ts + localOffset) / 3600000 / 24 == (localOffset + System
				.currentTimeMillis()) / 3600000 / 24);
	}

	/**
	 * Null when no username is stored, which callers treat as nothing to record or report.
	 */
	private SharedPreferences getTongjiPreferences() {
		String username = AccountPreferences.getUsername(context);
		if (TextUtils.isEmpty(username)) {
			return null;
		}
		return context.getSharedPreferences("tongji_" + username,
				Context.MODE_APPEND);
	}

	public String getString(String key) {
		return preferences.getString(key, "");
	}

	public String getString(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	/**
	 * Only reloads VIP tips; grade data is refreshed through addListener.
	 */
	public void refresh() {
		fetchVipInfo();
	}

	/**
	 * Adds one watch and its duration to today's totals; the first record on a new day restarts
	 * them, e.g. yesterday's count 5 becomes 1 and the time becomes duration. Ignored unless
	 * logged in.
	 */
	public void recordWatchTime(long time, long duration) {
		if (!AccountPreferences.getLogin(context)) {
			return;
		}
		SharedPreferences preferences = getTongjiPreferences();
		if (preferences != null) {
			SharedPreferences.Editor editor = preferences.edit();
			long last = preferences.getLong("_date", 0);
			editor.putLong("_date", System.currentTimeMillis());
			if (last != 0 && !isSameDay(last)) {
				editor.putInt("_wc", 1);
				editor.putLong("_wt", duration);
			} else {
				editor.putInt("_wc", preferences.getInt("_wc", 0) + 1);
				editor.putLong("_wt", preferences.getLong("_wt", 0) + duration);
			}
			editor.commit();
		}
	}

	/**
	 * Queues rfl for the next refresh result and starts a GradeRefreshTask unless one is pending;
	 * passing null only triggers a refresh.
	 */
	public void addListener(RefreshListener rfl) {
		if (rfl != null) {
			listeners.add(rfl);
		}
		if (!refreshing) {
			refreshing = true;
			ThreadPool.add(new GradeRefreshTask(this));
		}
	}

	public void setLoggedIn(boolean loggedIn) {
		this.loggedIn = loggedIn;
	}

	/**
	 * Asynchronous; VipTipCallback writes the tip strings into preferences.
	 */
	public void fetchVipInfo() {
		VipPolicyHandler impl = new VipPolicyHandler(context);
		impl.get(VipPolicyResponse.class, new VipTipCallback(this));
	}

	/**
	 * commit writes synchronously, so the value is saved before this returns.
	 */
	public void putString(String key, String value) {
		SharedPreferences.Editor edit = preferences.edit();
		edit.putString(key, value);
		edit.commit();
	}

	public String getUserGrade() {
		return getString("user_grade", "0");
	}

	/**
	 * Credit still needed to reach the grade's end, to two decimals: gradeEnd 500 and credit 123.4
	 * give 376.60. Empty if either is missing; unparsable values count as 0.
	 */
	public String getGradeGap() {
		String endgrade = getString("gradeEnd");
		String usercredit = getString("user_credit");

		String gap = "";
		if (!TextUtils.isEmpty(endgrade) && !TextUtils.isEmpty(usercredit)) {
			DecimalFormat df = new DecimalFormat("#0.00");
			gap = df.format(ParseUtil.parseDouble(endgrade, 0.0) - ParseUtil
					.parseDouble(usercredit, 0.0));
		}

		return gap;
	}

	public double getUserCredit() {
		String usercredit = getString("user_credit");
		double credit = 0;
		if (!TextUtils.isEmpty(usercredit)) {
			credit = ParseUtil.parseDouble(usercredit, 0.0);
		}
		return credit;
	}

	public double getGradeEnd() {
		String endgrade = getString("gradeEnd");
		double gradeEnd = 0;
		if (!TextUtils.isEmpty(endgrade)) {
			gradeEnd = ParseUtil.parseDouble(endgrade, 0.0);

		}
		return gradeEnd;
	}

	/**
	 * Treats the stored total as seconds: 3725 becomes 01:02:05. Empty when there is no user or no
	 * record today.
	 */
	public String getWatchTimeText() {
		SharedPreferences preferences = getTongjiPreferences();
		if (preferences == null) {
			return "";
		}
		if (!isSameDay(preferences.getLong("_date", 0))) {
			return "";
		}
		long wt = preferences.getLong("_wt", 0);
		long h = wt / 3600;
		long m = (wt - h * 3600) / 60;
		long s = wt % 60;
		String time = String.format("%02d:%02d:%02d", h, m, s);
		return time;
	}

	/**
	 * Gives 0 when there is no user or no record today.
	 */
	public String getWatchCount() {
		SharedPreferences preferences = getTongjiPreferences();
		if (preferences == null) {
			return "0";
		}
		if (!isSameDay(preferences.getLong("_date", 0))) {
			return "0";
		}
		return "" + preferences.getInt("_wc", 0);
	}

	public String getAvailablePoints() {
		return getString("avilable_points", "0");
	}

	/**
	 * addListener(null) starts a grade refresh without waiting for it.
	 */
	@Override
	public void onLogin() {
		updateLoginRecord(true);
		addListener(null);
		UserInfoCache.getInstance().clear();
	}

	/**
	 * Saves today's login seconds, then wipes cached user info and every stored grade, point and
	 * VIP tip value.
	 */
	@Override
	public void onLogout() {
		updateLoginRecord(false);
		setLoggedIn(false);
		UserInfoCache.getInstance().clear();
		preferences.edit().clear().commit();
	}
}
