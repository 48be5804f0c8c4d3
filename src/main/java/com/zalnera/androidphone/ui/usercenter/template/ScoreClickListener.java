/*
 * Forwards every tap to owner.openMyScore, with no login check in this class.
 */
package com.zalnera.androidphone.ui.usercenter.template;

import android.view.View;

class ScoreClickListener implements View.OnClickListener {
	final UserBaseInfoView owner;

	ScoreClickListener(UserBaseInfoView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.openMyScore();
	}
}
