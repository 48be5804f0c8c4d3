/*
 * Ends the example's simulated load by calling finishLoading on the activity's PullLayout.
 */
package com.zalnera.androidphone.finance.view.pulllayout;

class StopLoadingRunnable implements Runnable{
	
	final PullLayoutExampleActivity activity;
	
	StopLoadingRunnable(PullLayoutExampleActivity activity){
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.pullLayout.finishLoading();
	}
};
