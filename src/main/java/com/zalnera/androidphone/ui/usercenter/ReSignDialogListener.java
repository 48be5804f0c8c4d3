/*
 * Acts on the re-sign confirm dialog: with enough points the sign-in is sent, otherwise the points
 * store page opens instead.
 */
package com.zalnera.androidphone.ui.usercenter;

import com.zalnera.android.data.model.h5.H5Info;
import com.zalnera.androidphone.layout.SimpleDialog;
import com.zalnera.androidphone.ui.category.SchemeRouter;

class ReSignDialogListener implements SimpleDialog.OnCustomDialogListener {
    final ReSignActivity activity;
    final int haveNum;
    final int needNum;
    final String selectedDay;
    
    ReSignDialogListener(ReSignActivity activity, int have, int need, String selectedDay) {
	    this.activity = activity;
    	this.haveNum = have;
    	this.needNum = need;
    	this.selectedDay = selectedDay;
	}
	
	@Override
	public void onConfirm() {
		// Equal counts are enough: have 10 and need 10 sends the sign-in, while have 9 opens the
		// store.
		if(haveNum >= needNum) {
			activity.doReSign(selectedDay);
		} else {
			H5Info info = new H5Info();
			info.url = "http://m.store.example/";
			info.title = "积分商城";
			info.type = "html5";
			info.target = "scorestore";
			SchemeRouter.openItem(activity, info, -1);
			// Both the store path and cancel re-enable the button that ReSignDateClickListener
			// disabled.
			activity.reSignButton.setEnabled(true);
		}
	}

	@Override
	public void onCancel() {
		activity.reSignButton.setEnabled(true);
	}
}
