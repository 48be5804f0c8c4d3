/*
 * Opens MovieTicketActivity on each tap, using a plain explicit intent built from the owning
 * UserBaseInfoView's context. The tapped view itself is never read.
 */
package com.zalnera.androidphone.ui.usercenter.template;

import android.content.Intent;
import android.view.View;

import com.zalnera.androidphone.ui.usercenter.ticket.MovieTicketActivity;

class MovieTicketClickListener implements View.OnClickListener {

	final UserBaseInfoView owner;
	
	MovieTicketClickListener(UserBaseInfoView view) {
		this.owner = view;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(owner.context, MovieTicketActivity.class);
		owner.context.startActivity(intent);
	}

}
