/*
 * Runs on the UI thread and copies the login helper's available points into the score activity's
 * text view.
 */
package com.zalnera.androidphone.ui.usercenter;

class ScoreTextUpdater implements Runnable {
	
	final ScoreLoginListener owner;

	ScoreTextUpdater(ScoreLoginListener owner) {
		this.owner = owner;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		owner.owner.scoreText.setText(owner.owner.loginHelper.getAvailablePoints());
	}
}
