/*
 * Posted with a delay by finishRefresh to animate the header back after refresh completes.
 */
package com.zalnera.androidphone.finance.view.pulllayout;

class HeaderResetRunnable implements Runnable{
	
	final PullLayout pullLayout;
	
	HeaderResetRunnable(PullLayout pullLayout){
		this.pullLayout = pullLayout;
	}

	@Override
	public void run() {
		pullLayout.resetHeader();
	}
	
}
