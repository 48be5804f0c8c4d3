/*
 * Contract for a login flow: start it, retry via doLogin, deliver results.
 */
package com.zalnera.sdk.passport.auth;

interface LoginTask {
	void start();
	void onSuccess(String jsonString);
	void doLogin();
}
