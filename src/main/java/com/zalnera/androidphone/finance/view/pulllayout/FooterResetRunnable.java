/*
 * Posted with a delay by finishLoading to animate the footer back after loading completes.
 */
package com.zalnera.androidphone.finance.view.pulllayout;

class FooterResetRunnable implements Runnable{
	final PullLayout pullLayout;

	FooterResetRunnable(PullLayout pullLayout) {
		this.pullLayout = pullLayout;
	}

	@Override
	public void run() {
		pullLayout.resetFooter();
	}

}
