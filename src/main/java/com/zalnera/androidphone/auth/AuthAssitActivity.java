/*
 * Relays a login or register screen for AuthManager. onCreate reads the request code and register
 * flag from its own intent and starts the chosen screen for a result with the remaining extras.
 * onActivityResult hands the outcome to the manager set through setAuthManager, or else to
 * AuthManager.getInstance.
 */
package com.zalnera.androidphone.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zalnera.androidphone.ui.login.LoginActivity;
import com.zalnera.androidphone.ui.login.RegisterActivity;

/**
 * 无界面的中转页: 打开登录(或注册)界面, 再把结果交给 AuthManager 分发给等待的回调
 */
public class AuthAssitActivity extends Activity {

	/**
	 * Static, so it is shared by every instance and survives this activity being recreated.
	 */
	private static AuthManager authManager;

	private int requestCode;
	private boolean register;

	static void setAuthManager(AuthManager manager) {
		authManager = manager;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent source = getIntent();
		requestCode = source.getIntExtra(AuthManager.REQUEST_CODE_KEY, 0);
		register = source.getBooleanExtra(AuthManager.REGISTER_KEY, false);
		if (savedInstanceState != null) {
			// recreated while the login screen is still open; its result still comes back here
			return;
		}
		Intent intent = new Intent(this, register ? RegisterActivity.class : LoginActivity.class);
		if (source.getExtras() != null) {
			intent.putExtras(source.getExtras());
		}
		// The routing keys are removed, so the login or register screen gets only the caller's own
		// extras.
		intent.removeExtra(AuthManager.REQUEST_CODE_KEY);
		intent.removeExtra(AuthManager.REGISTER_KEY);
		startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result that is not cancelled gets a non-null Intent and, for registration, the
		// register mark. A cancelled result is passed on as it came, possibly null.
		if (resultCode != RESULT_CANCELED) {
			if (data == null) {
				data = new Intent();
			}
			if (register) {
				data.putExtra(AuthManager.REGISTER_KEY, true);
			}
		}
		// Falls back to the shared AuthManager when none was set.
		AuthManager manager = authManager != null ? authManager : AuthManager.getInstance();
		manager.onActivityResult(this, requestCode, resultCode, data);
	}
}
