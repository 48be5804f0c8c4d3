/*
 * Holds the views of one ticket list row.
 */
package com.zalnera.androidphone.ui.usercenter.ticket;

import android.view.View;
import android.widget.TextView;

class TicketViewHolder {
	View layout;
	TextView nameView;
	TextView usedTimeView;
	TextView timeView;
}
