/*
 * After a login, decides whether to ask the user to bind a phone, and shows that prompt at most
 * once per username. needsPrompt combines account state from AccountPreferences with a
 * per-username flag kept in its own preferences file. checkBindPhone writes the flag before it
 * shows the dialog, and always ends by calling the callback.
 */
package com.zalnera.androidphone.ui.bindphone;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.androidphone.layout.SimpleDialog;

/**
 * 第三方账号登录且未绑定手机时, 提示去绑定手机. 每个账号只提示一次.
 */
public final class UiHelper {

	private static final String PREFS = "bind_phone_prompt";

	private UiHelper() {
	}

	public static void checkBindPhone(Activity activity, ActionCallback callback) {
		// The flag is written before show(), so a dialog dismissed at once is still never offered
		// again to this account.
		if (activity != null && !activity.isFinishing() && needsPrompt(activity)) {
			markPrompted(activity);
			Bundle extras = new Bundle();
			extras.putString("title", "绑定手机");
			extras.putString("content", "为了你的账号安全，建议绑定手机号");
			extras.putString("extra_confirm_text", "去绑定");
			extras.putString("extra_cancel_text", "以后再说");
			new SimpleDialog(activity, new BoundPhoneDialogListener(activity), extras).show();
		}
		// Called whether or not a dialog appeared, so callers continue their flow without waiting
		// for the user's answer.
		if (callback != null) {
			callback.onTabChecked();
		}
	}

	/**
	 * 登录成功后重新检查; 不是 Activity 时无法弹框, 直接回调
	 */
	public static void handleLoginSuccess(Context context, ActionCallback callback) {
		if (context instanceof Activity) {
			checkBindPhone((Activity) context, callback);
		} else if (callback != null) {
			callback.onTabChecked();
		}
	}

	private static boolean needsPrompt(Context context) {
		if (!AccountPreferences.getLogin(context) || !AccountPreferences.isThirdPartOrImeiLogin(context)
				|| AccountPreferences.isPhoneBound(context)) {
			return false;
		}
		String username = AccountPreferences.getUsername(context);
		// Each account has its own key made from "prompted_" plus the username; a null username
		// concatenates to prompted_null, which all such logins share.
		return !prefs(context).getBoolean("prompted_" + username, false);
	}

	private static void markPrompted(Context context) {
		prefs(context).edit().putBoolean("prompted_" + AccountPreferences.getUsername(context), true).apply();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
