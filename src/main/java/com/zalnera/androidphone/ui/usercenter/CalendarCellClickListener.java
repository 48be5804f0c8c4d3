/*
 * Handles taps on calendar day cells to pick a day for a make-up sign-in, keeping the single
 * selection in the activity's selectedCell field, which the re-sign button later reads.
 */
package com.zalnera.androidphone.ui.usercenter;

import android.graphics.Color;
import android.view.View;

import com.ppfinance.androidphone.R;
import com.zalnera.android.util.ToastUtil;
import com.zalnera.androidphone.ui.widget.calendar.CalendarCell;
import com.zalnera.androidphone.ui.widget.calendar.CalendarDay;

import java.util.Date;

class CalendarCellClickListener implements View.OnClickListener {
final ReSignActivity activity;

CalendarCellClickListener(ReSignActivity reSignActivity) {
    this.activity = reSignActivity;
}

@Override
	public void onClick(View v) {
		if(v != null && v instanceof CalendarCell) {
			Object tag = v.getTag();
			if(tag != null && tag instanceof CalendarDay) {
				CalendarDay info = (CalendarDay) tag;
				
				// Days already signed only show a toast and leave the selection unchanged.
				if(ReSignActivity.isSigned(activity, info.getCalendar())) {
					ToastUtil.showShortMsg(activity.getApplicationContext(), "已经签到啦");
				} else {
					long now = new Date().getTime();
					// A day whose calendar time is still ahead of now falls through with no
					// effect.
					if(now >= info.getCalendar().getTime().getTime()) {
						// The limit is 30 days in milliseconds, 2,592,000,000; the 1000L literal
						// keeps the product in long arithmetic, which would overflow int.
						if(now - info.getCalendar().getTime().getTime() > 1000L * 60 * 60 * 24 * 30) {
							ToastUtil.showShortMsg(activity.getApplicationContext(), "超过30天，不能补签");
						} else {
							
							// The previous selection is always reset first, so at most one cell
							// stays highlighted.
							if(activity.selectedCell != null) {
								activity.selectedCell.setTextColor(activity.getResources().getColor(R.color.model_title));
								activity.selectedCell.setTextBackgroundColor(0);
							}
							
							// Tapping the selected cell again clears the selection instead of
							// highlighting it again.
							if(activity.selectedCell == v) {
								activity.selectedCell = null;
							} else {
								activity.selectedCell = (CalendarCell) v;
								activity.selectedCell.setTextColor(Color.WHITE);
								activity.selectedCell.setTextBackgroundResource(R.drawable.round_edge_solid_blue_bg);
							}
						}
					}
				}
			}
		}
	}
}
