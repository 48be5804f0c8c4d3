/*
 * Keeps one shared manager that opens login or register screens through AuthAssitActivity and
 * records each open request as a PendingAuth keyed by request code. When onActivityResult is
 * called, it routes the result back to the matching listener. Auto-login is separate: it sends the
 * saved user name and token in a user-info request, and UserInfoCallback reports the outcome.
 * Logout clears the account, starts WAYService with a "get" action and disconnects chat. The
 * pending list, the extra bundle and getInstance use no locking, which matches the single-thread
 * note below.
 */
package com.zalnera.androidphone.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.zalnera.android.data.account.AccountCallback;
import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.account.AccountUtils;
import com.zalnera.android.data.model.AuthResult;
import com.zalnera.android.data.way.WAYService;
import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.rongclound.ChatRoomManager;
import com.zalnera.androidphone.utils.AppHelper;
import com.zalnera.sdk.passport.auth.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 单例，不能多线程使用
 * @see IAuthUiListener
 * @see AuthAssitActivity
 */
public class AuthManager {
	private static AuthManager instance = null;
	/**
	 * Each entry pairs a request code with its listener. Entries are removed only when
	 * onActivityResult finds a match.
	 */
	private List<PendingAuth> pendingAuths = new ArrayList<PendingAuth>();
	public static final String APHONE_DEVICE_TYPE = "aphone";
	
	/**
	 * 额外的intent Bundle参数，可由客户端传递给登录界面：作为登录界面intent的extra
	 * 此extra只在登录相关的Intent中有效
	 */
	private Bundle extraBundle = null;

	static String REQUEST_CODE_KEY = "_pptv_auth_requestCode";
	/**
	 * Flags a register request on the intent, and dispatchResult reads the same key back from the
	 * result intent.
	 */
	static String REGISTER_KEY = "_pptv_auth_register";
	
	private AuthManager() {
	}
	
	public static AuthManager getInstance() {
		if (instance == null) {
			instance = new AuthManager();
		}
		return instance;
	}

	/**
	 * 自动登录，用已保存的用户名和token拉取用户信息
	 * @param context
	 * @param deviceType
	 * @param requestCode
	 * @param listener
	 * @return 0 表示已发起请求，-1 表示没有已保存的用户名
	 */
	public int autoLoginInternal(Context context, String deviceType, String requestCode, IAuthUiListener listener) {
		if (context != null && !TextUtils.isEmpty(AccountPreferences.getUsername(context))) {
			UserInfo pptvUserInfo = new UserInfo(context);
			LogUtils.error("jdoe userName is " + AccountPreferences.getUsername(context));
			LogUtils.error("jdoe token is " + (TextUtils.isEmpty(AccountPreferences.getLoginToken(context)) ? "empty" : "******"));
			// The callback gets the application context as its base context, and the caller's
			// context for parsing, saving and logout.
			pptvUserInfo.requestUserInfo(AccountPreferences.getUsername(context), AccountPreferences.getLoginToken(context), new UserInfoCallback(AuthManager.this, context.getApplicationContext(), listener, context));
			return 0;
		}
		return -1;
	}
	
    /**
     * Returns 0 after every step runs. If any step throws, it returns -1 and the later steps are
     * skipped.
     */
    public int logout(Context con){
    	try{
    		AppHelper.submitLoginInfo(con, "0");
    		AccountUtils.logout(con, (AccountCallback) null);
    		final Intent intent = new Intent(con, WAYService.class);
    		intent.putExtra("devicetype", AuthManager.APHONE_DEVICE_TYPE);
    		intent.setAction("get");
    		con.startService(intent);
    		ChatRoomManager.disconnect();
    	}catch (Exception e) {
    		e.printStackTrace();
    		return -1;
		}
    	return 0;
    }
	
	public int startLogin(Object obj, IAuthUiListener l) {
		//产生一个请求码，用来标识当前的回调
		int requestCode = (new Random()).nextInt(100) + pendingAuths.size() + 1;
		pendingAuths.add(new PendingAuth(this, requestCode, l));
		AuthAssitActivity.setAuthManager(this);
		// Both accepted callers get the register intent. Callers that are neither an Activity nor
		// a Fragment get -1.
		if (obj instanceof Activity) {
			Intent intent = buildRegisterIntent((Context) obj, requestCode);
			((Activity) obj).startActivityForResult(intent, requestCode);
		} else if (obj instanceof Fragment) {
			FragmentActivity activity = ((Fragment) obj).getActivity();
			if (activity == null) {
				return -1;
			}
			Intent intent = buildRegisterIntent(activity, requestCode);
			((Fragment) obj).startActivityForResult(intent, requestCode);
		} else {
			return -1;
		}
		return 0;
	}
	
	/**
	 * Only a Context (including an Activity) or a Fragment gets past this check; the Context
	 * branch below is reached for contexts that are not an Activity.
	 */
	public int startLoginWithRequestCode(Object obj, IAuthUiListener l,int requestCode) {
		if (obj == null || (!(obj instanceof Context) && !(obj instanceof Fragment))) {
			return -1;
		}
		//产生一个请求码，用来标识当前的回调
		requestCode = requestCode==0 ? ((new Random()).nextInt(100) + pendingAuths.size() + 1):requestCode;
		pendingAuths.add(new PendingAuth(this, requestCode, l));
		AuthAssitActivity.setAuthManager(this);
		if (obj instanceof Activity) {
			Intent intent = buildLoginIntent((Context) obj, requestCode);
			((Activity) obj).startActivityForResult(intent, requestCode);
		} else if (obj instanceof Fragment) {
			FragmentActivity activity = ((Fragment) obj).getActivity();
			if (activity == null) {
				return -1;
			}
			Intent intent = buildLoginIntent((Context) activity, requestCode);
			((Fragment) obj).startActivityForResult(intent, requestCode);
		}else if (obj instanceof Context) {
			Intent intent = buildLoginIntent((Context) obj, requestCode);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			((Context) obj).startActivity(intent);
		}else {
			return -1;
		}
		return 0;
	}
	
	/**
	 * Only the first bundle is kept. With no bundles, the previous one stays set and is still
	 * added to later login intents.
	 */
	public AuthManager setExtraBundles(Bundle...extras) {
		if (extras != null && extras.length>0) {
			this.extraBundle = extras[0];
		}
		return this;
	}

	private Intent buildLoginIntent(Context context, int requestCode) {
		Intent intent = new Intent(context.getApplicationContext(), AuthAssitActivity.class);
		intent.putExtra(REQUEST_CODE_KEY, requestCode);
		//put the extra bundle params if exits
		if (this.extraBundle != null) {
			// Only login intents carry the extra bundle, and buildRegisterIntent never adds it.
			intent.putExtras(extraBundle);
		}
		return intent;
	}
	
	private Intent buildRegisterIntent(Context context, int requestCode) {
		Intent intent = new Intent(context.getApplicationContext(), AuthAssitActivity.class);
		intent.putExtra(REQUEST_CODE_KEY, requestCode);
		intent.putExtra(REGISTER_KEY, true);
		return intent;
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		// With nothing pending or no match, the result is passed through to the activity, which
		// then finishes.
		if (pendingAuths == null || pendingAuths.isEmpty()) {
			finishActivity(activity, resultCode, data);
			return;
		}
		int index = -1;
		// The loop does not stop at the first hit, so when two entries share a code the later one
		// wins. Entries with a null listener are never matched.
		for (int i = 0; i < pendingAuths.size(); i++) {
			PendingAuth p = pendingAuths.get(i);
			if (p.getRequestCode() == requestCode && p.getListener() != null) {
				index = i;
			}
		}
		if (index < 0 || index >= pendingAuths.size()) {
			finishActivity(activity, resultCode, data);
			return;
		}
		IAuthUiListener l = pendingAuths.get(index).getListener();
		pendingAuths.remove(index);
		if (resultCode == Activity.RESULT_CANCELED) {
			l.onCancel();
		} else {
			dispatchResult(data, l);
		}
		// On the matched path the activity finishes without setting a result.
		if (activity != null && !activity.isFinishing()) {
			activity.finish();
		}
	}

	private void dispatchResult(Intent data, IAuthUiListener l) {
		// A missing error code counts as 0, meaning success. Register results complete with a null
		// user before the user object is checked.
		int authErrorCode = data.getIntExtra(PPTVAuth.AUTH_RESULT_ERROR_CODE, 0);
		if (authErrorCode == 0) {
			AuthResult user = (AuthResult) data.getSerializableExtra(PPTVAuth.AUTH_RESULT_USER_OBJ);
			boolean isRegister = data.getBooleanExtra(REGISTER_KEY, false);
			if (isRegister) {
				l.onComplete(null);
				return;
			}
			if (user != null) {
				l.onComplete(user);
			} else {
				l.onError("返回的用户信息为null");
			}
		} else {
			l.onError(data.getStringExtra(PPTVAuth.AUTH_RESULT_ERROR_MSG));
		}
	}

	private void finishActivity(Activity activity, int resultCode, Intent data) {
		if (activity != null && !activity.isFinishing()) {
			activity.setResult(resultCode, data);
			activity.finish();
		}
	}
}
