/*
 * Styles each calendar cell for the re-sign screen as it is bound, marking signed days with a dot
 * and wiring click handling only for days of the shown month.
 */
package com.zalnera.androidphone.ui.usercenter;

import android.graphics.Color;
import android.view.View;

import com.ppfinance.androidphone.R;
import com.zalnera.androidphone.ui.widget.calendar.CalendarCell;
import com.zalnera.androidphone.ui.widget.calendar.CalendarDay;
import com.zalnera.androidphone.ui.widget.calendar.OnCellBindListener;

import java.util.Calendar;

class ReSignCalendarDecorator implements OnCellBindListener {
    final ReSignActivity activity;

    ReSignCalendarDecorator(ReSignActivity activity) {
	    this.activity = activity;
	}
	
	@Override
	public void onBindCell(CalendarCell cell, CalendarDay info) {
    	if(cell != null && info != null) {
    		// Days from neighbouring months get the subtitle colour, no dot and no click listener.
    		if(!info.isCurrentMonth()) {
    			cell.setTextColor(activity.getResources().getColor(R.color.model_sub_title));
    			cell.setDotVisibility(View.INVISIBLE);
    		} else {
    			cell.setOnClickListener(activity.cellClickListener);
    			// Today is found by comparing only the month and the day of the month with the
    			// current time.
    			if(info.getCalendar().get(Calendar.MONTH) == Calendar.getInstance().get(Calendar.MONTH) &&
    					info.getDay() == Calendar.getInstance().get(Calendar.DATE)) {
    				cell.setTextBackgroundResource(R.drawable.round_edge_solid_orange_bg);
    				cell.setTextColor(Color.WHITE);
    				if(ReSignActivity.isSigned(activity, info.getCalendar())) {
    					cell.setDotVisibility(View.VISIBLE);
    				} else {
    					cell.setDotVisibility(View.INVISIBLE);
    				}
    			} else {
    				// Signed days use the same fixed colour that ReSignHandler applies to a cell
    				// just signed, so both paths look alike.
    				if(ReSignActivity.isSigned(activity, info.getCalendar())) {
    					cell.setTextColor(Color.parseColor("#FF5E5E"));
    					cell.setDotVisibility(View.VISIBLE);
    				} else {
    					cell.setTextColor(activity.getResources().getColor(R.color.model_title));
        				cell.setDotVisibility(View.INVISIBLE);
    				}
    			}
    		}
    	}
    }
}
