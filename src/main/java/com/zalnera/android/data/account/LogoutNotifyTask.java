/*
 * Wraps one listener in a Runnable so its onLogout call can be queued or posted and run later.
 */
package com.zalnera.android.data.account;

/**
 * Notifies LoginListeners that the user has logged out.
 */
final class LogoutNotifyTask implements Runnable {

	final LoginListener listener;

	LogoutNotifyTask(LoginListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.onLogout();
	}

}
