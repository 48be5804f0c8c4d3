/*
 * Static entry points over the AuthManager singleton. The autoLogin overloads default the device
 * type to "aphone" and the listener to null. The login overloads set the extra bundles and then
 * start the login screen, where requestCode 0 lets the manager pick a code. Register goes through
 * startLogin with an AutoLoginListener, so a successful registration is followed by auto-login.
 * Each method returns the manager's 0 or -1 status.
 */
package com.zalnera.androidphone.auth;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * pptv 登录控制器
 */
public class PPTVAuth {
	
	/**
	 * These result-intent keys are read by AuthManager.dispatchResult: the user object, an int
	 * error code where 0 or missing means success, and an error message.
	 */
	public final static String AUTH_RESULT_USER_OBJ = "auth_result_user_obj";
	public final static String AUTH_RESULT_ERROR_CODE = "auth_result_error_code";
	public final static String AUTH_RESULT_ERROR_MSG = "auth_result_error_msg";
	
	public static final int REQUEST_PPTV_AUTH_LOGIN = 272;
	
	/**
	 * 执行一次自动登录
	 * @param context
	 */
	public static int autoLogin(Context context) {
		return autoLogin(context, AuthManager.APHONE_DEVICE_TYPE, null);
	}
	
	public static int autoLogin(Context context,IAuthUiListener listener) {
		return autoLogin(context, AuthManager.APHONE_DEVICE_TYPE, listener);
	}

	/**
	 * 执行一次自动登录
	 * @param context
	 */
	public static int autoLogin(Context context, String deviceType) {
		return AuthManager.getInstance().autoLoginInternal(context, deviceType, null, null);
	}
	
	public static int autoLogin(Context context, String deviceType,IAuthUiListener listener) {
		return AuthManager.getInstance().autoLoginInternal(context, deviceType, null, listener);
	}

	private static int login(Context context, IAuthUiListener listener,int requestCode,Bundle...extrasBundles) {
		// The bundles are set on the shared instance first, so they stay in effect for later login
		// calls that pass none.
		return AuthManager.getInstance().setExtraBundles(extrasBundles).startLoginWithRequestCode(context, listener,requestCode);
	}
	
	public static int login(Context context, int requestCode,Bundle...extrasBundles) {
		// Without a listener the pending entry is never matched in onActivityResult, so the result
		// passes through to the activity.
		return login(context, (IAuthUiListener)null, requestCode, extrasBundles);
	}

	private static int login(Fragment fragment, IAuthUiListener listener,int requestCode,Bundle...extrasBundles) {
		return AuthManager.getInstance().setExtraBundles(extrasBundles).startLoginWithRequestCode(fragment, listener,requestCode);
	}
	
	public static int login(Fragment fragment, int requestCode,Bundle...extrasBundles) {
		return login(fragment, (IAuthUiListener)null, requestCode, extrasBundles);
	}
	
	public static int login(Context context, IAuthUiListener listener,Bundle...extrasBundles) {
		return login(context, listener, 0, extrasBundles);
	}
	
	public static int login(Fragment fragment, IAuthUiListener listener,Bundle...extrasBundles) {
		return login(fragment, listener, 0, extrasBundles);
	}
	
	public static int register(Context context, IAuthUiListener listener) {
		// startLogin accepts only an Activity or a Fragment, so any other Context makes this
		// return -1.
		return AuthManager.getInstance().startLogin(context,  new AutoLoginListener(listener, context));
	}
	
	public static int logout(Context context) {
		return AuthManager.getInstance().logout(context);
	}
}
