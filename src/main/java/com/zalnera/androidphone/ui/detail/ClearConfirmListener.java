/*
 * Positive-button handler for the clear-all dialog: it empties the subscriptions through
 * requeryCursor, then toggles edit mode.
 */
package com.zalnera.androidphone.ui.detail;

import android.content.DialogInterface;

class ClearConfirmListener implements DialogInterface.OnClickListener {
		final SubscribeActivity activity;

	    ClearConfirmListener(SubscribeActivity activity) {
	        this.activity = activity;
	    }

	    @Override
	    public void onClick(DialogInterface dialog, int which) {
	    	activity.requeryCursor();
	    	activity.toggleEditMode();
	      }
}
