/*
 * When a refresh finishes, successful or not, it schedules a score text update on the UI thread,
 * unless the score activity is already finishing.
 */
package com.zalnera.androidphone.ui.usercenter;

import com.zalnera.androidphone.ui.login.RefreshListener;

class ScoreLoginListener implements RefreshListener {

	final MyScoreActivity owner;

	ScoreLoginListener(MyScoreActivity owner) {
		this.owner = owner;
	}

	/* (non-Javadoc)
	 * @see com.zalnera.androidphone.ui.login.RefreshListener#onRefreshed(boolean)
	 */
	@Override
	public void onRefreshed(boolean success) {
		if(owner.isFinishing()) return;
		owner.runOnUiThread(new ScoreTextUpdater(this));
	}
	
}
