/*
 * Keeps the SDK's app key, platform tag and channel, and the application context that the rest of
 * the SDK reads through getContext. setup writes each value both to UserInfoStore and to a static
 * cache. The getters fill the cache from the store on first use, so the values survive a process
 * restart. isInited uses that reload to decide whether setup has ever run.
 */
package com.zalnera.sdk.passport;

import android.content.Context;
import android.text.TextUtils;

import com.zalnera.sdk.passport.upload.UserInfoStore;

/*
 * Passport Sdk 数据存储
 * */
public class PassportSDK {

	private static PassportSDK sInstance = null;
	/**
	 * Set only by the first getInstance call. Until then getContext returns null, and
	 * CallbackDispatcher needs it to find the main looper.
	 */
	private static Context sContext = null;
	/**
	 * A null here means the value has not been read from UserInfoStore yet. setup writes these
	 * fields directly, so later getters skip the store.
	 */
	private static String appKey = null;
	private static String appChannel = null;
	private static String appPlt = null;

	public static Context getContext() {
		return sContext;
	}

	private PassportSDK(Context context) {
		sContext = context.getApplicationContext();
	}

	/**
	 * Only the first caller's context is kept; contexts passed on later calls are ignored.
	 */
	public static PassportSDK getInstance(Context context) {
		if (sInstance == null) {
			synchronized (PassportSDK.class) {
				if (sInstance == null) {
					sInstance = new PassportSDK(context);
				}
			}
		}
		return sInstance;
	}

	public String getAppChannel() {
		if (appChannel == null)
			appChannel = UserInfoStore.getInstance(sContext).getString("__pref_app_channel");
		return appChannel;
	}

	public String getAppPlt() {
		if (appPlt == null)
			appPlt = UserInfoStore.getInstance(sContext).getString("__pref_app_plt");
		return appPlt;
	}

	public String getAppkey() {
		if (appKey == null)
			appKey = UserInfoStore.getInstance(sContext).getString("__pref_app_key");
		return appKey;
	}

	/**
	 * Loads all three values if they are empty, but only a non-empty app key counts as
	 * initialised. An empty stored key stays empty, because the getters reload only when the field
	 * is null.
	 */
	public boolean isInited() {
		if (TextUtils.isEmpty(appKey))
			appKey = getAppkey();
		if (TextUtils.isEmpty(appChannel))
			appChannel = getAppChannel();
		if (TextUtils.isEmpty(appPlt))
			appPlt = getAppPlt();
		return !TextUtils.isEmpty(appKey);
	}

	/**
	 * 将appkey 渠道信息 平台信息存储本地
	 * 
	 */
	public void setup(String appKey, Plt plt, String appChannel) {
		// Each value is persisted before it is cached. For example, Plt.aph is stored as "aph",
		// the constant's name.
		UserInfoStore.getInstance(sContext).putString("__pref_app_key", appKey);
		this.appKey = appKey;
		UserInfoStore.getInstance(sContext).putString("__pref_app_plt", plt.toString());
		this.appPlt = plt.toString();
		UserInfoStore.getInstance(sContext).putString("__pref_app_channel", appChannel);
		this.appChannel = appChannel;
	}
}
