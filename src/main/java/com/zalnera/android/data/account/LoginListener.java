/*
 * Declares the two callbacks fired when the login state changes.
 */
package com.zalnera.android.data.account;

/**
 * Told when a user logs in or out; see AccountUtils.addListener. Called on the main thread.
 */
public interface LoginListener {

	void onLogin();

	void onLogout();
}
