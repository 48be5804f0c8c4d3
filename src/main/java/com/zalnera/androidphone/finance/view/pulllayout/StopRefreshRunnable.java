/*
 * Ends the example's simulated refresh by calling finishRefresh on the activity's PullLayout when
 * run.
 */
package com.zalnera.androidphone.finance.view.pulllayout;

class StopRefreshRunnable implements Runnable{
	
	final PullLayoutExampleActivity activity;
	
	StopRefreshRunnable(PullLayoutExampleActivity activity){
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.pullLayout.finishRefresh();
	}
	
};
