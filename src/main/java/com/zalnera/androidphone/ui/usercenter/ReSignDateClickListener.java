/*
 * Handles the re-sign button: with a day selected it asks for re-sign tips for that day and
 * disables the button until the next ReSignHandler message enables it again.
 */
package com.zalnera.androidphone.ui.usercenter;

import android.view.View;

import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.ToastUtil;
import com.zalnera.androidphone.ui.widget.calendar.CalendarDay;

import java.text.SimpleDateFormat;

class ReSignDateClickListener implements View.OnClickListener {
  final ReSignActivity activity;

ReSignDateClickListener(ReSignActivity reSignActivity) {
    this.activity = reSignActivity;
}

public void onClick(View view) {
		if (activity.selectedCell == null) {
			ToastUtil.showShortMsg(activity, "请先选择补签日期");
		} else {
			Object tag = activity.selectedCell.getTag();
			if(tag != null && tag instanceof CalendarDay) {
				CalendarDay info = (CalendarDay)tag;
				// yyMMdd gives six digits, two each for year, month and day, which is the form
				// passed on as the selected day.
				SimpleDateFormat formatter = new SimpleDateFormat("yyMMdd");
				
				try {
					activity.loadReSignTips(formatter.format(info.getCalendar().getTime()));
				} catch(Exception e) {
					LogUtils.error("jdoe " + e, e);
				}
				activity.reSignButton.setEnabled(false);
			}
		}
	}
}
