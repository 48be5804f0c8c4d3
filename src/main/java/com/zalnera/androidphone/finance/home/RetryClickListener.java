/*
 * Tapping the error page reloads the home data with request id -1, the same id a pull refresh
 * uses.
 */
package com.zalnera.androidphone.finance.home;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
	
	final FinanceHomeFragment fragment;

	RetryClickListener(FinanceHomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.loadData(-1);
	}
}
