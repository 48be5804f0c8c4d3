/*
 * Opens VipActivity from the empty view's button, passing the fixed value "aph_gyq_ktvip" under
 * the "aid" extra.
 */
package com.zalnera.androidphone.ui.usercenter.ticket;

import android.content.Intent;
import android.view.View;

import com.zalnera.androidphone.ui.usercenter.vip.VipActivity;

class VipClickListener implements View.OnClickListener {
	
	final MovieTicketListActivity activity;
	
	VipClickListener(MovieTicketListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity,VipActivity.class);
		intent.putExtra("aid", "aph_gyq_ktvip");
		activity.startActivity(intent);
	}

}
