package com.zalnera.android.data.account;

/**
 * Notifies LoginListeners that a user has logged in.
 *
 */
final class LoginNotifyTask implements Runnable {
	
	final LoginListener listener;
	
	LoginNotifyTask(LoginListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		// The task always holds a non-null listener, since notifyLogin skips null ones.
		listener.onLogin();
	}
	
}
