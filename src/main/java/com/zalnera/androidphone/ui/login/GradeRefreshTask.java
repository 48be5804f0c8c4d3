/*
 * Runs in the background to fetch the signed-in user's grade, credit and points, store them
 * through the shared PassportHelper and report the outcome to every listener queued on it. It
 * clears the helper's refreshing flag when done, so the next addListener call starts a new
 * refresh.
 */
package com.zalnera.androidphone.ui.login;

import android.text.TextUtils;

import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.passport.GradeInfo;
import com.zalnera.android.data.passport.GradeInfoHandler;
import com.zalnera.android.data.passport.GradeRequestParams;

import java.util.Iterator;

class GradeRefreshTask implements Runnable {
	final PassportHelper manager;

	GradeRefreshTask(PassportHelper manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		boolean success = false;

		// With no stored username no request is made, and listeners are told the refresh failed.
		if (!TextUtils.isEmpty(AccountPreferences
				.getUsername(manager.context))) {
			GradeRequestParams reqPara = new GradeRequestParams(
					manager.context);
			reqPara.token = AccountPreferences.getLoginToken(manager.context);
			reqPara.username = AccountPreferences.getUsername(manager.context);
			GradeInfoHandler gradeHi = new GradeInfoHandler(reqPara);
			try {
				GradeInfo info = gradeHi.requestGradeInfo();
				if (info != null) {
					manager.putString("user_grade", info.grade);
					manager.putString("user_credit", info.credit);
					manager.putString("gradeEnd", info.gradeEnd);
					manager.putString("gradeBegin", info.gradeBegin);
					manager.putString("grade_medal", info.medal);
					manager.putString("today_obtain_credit", info.todayCredit);
					// Point totals are turned into strings by concatenation because the helper
					// stores only strings.
					manager.putString("total_points", info.totalPoints + "");
					manager.putString("avilable_points", info.availablePoints + "");
					success = true;
				}
			} catch (Exception e) {
			}

		}
		if ( success) {
			manager.setLoggedIn(true);
		}
		// Reset before notifying; each queued listener is called once with the result and then
		// dropped from the set.
		manager.refreshing = false;
		if ( !manager.listeners.isEmpty()) {

			for ( Iterator<RefreshListener> iter = manager.listeners.iterator(); iter
					.hasNext(); ) {
				RefreshListener listener = iter.next();
				listener.onRefreshed(success);
			}
			manager.listeners.clear();
		}
	}
}
