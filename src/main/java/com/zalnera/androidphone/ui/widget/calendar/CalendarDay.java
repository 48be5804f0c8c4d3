/*
 * Pairs a cell's date with whether it falls in the card's shown month; the Calendar is kept and
 * returned as given, and CalendarCard hands each instance its own clone.
 */
package com.zalnera.androidphone.ui.widget.calendar;

import java.util.Calendar;

/**
 * 月历格子对应的日期; currentMonth 为 false 表示补齐首尾周的相邻月份日期
 */
public class CalendarDay {

	private final Calendar calendar;
	private final boolean currentMonth;

	public CalendarDay(Calendar calendar, boolean currentMonth) {
		this.calendar = calendar;
		this.currentMonth = currentMonth;
	}

	public Calendar getCalendar() {
		return calendar;
	}

	public boolean isCurrentMonth() {
		return currentMonth;
	}

	public int getDay() {
		return calendar.get(Calendar.DAY_OF_MONTH);
	}
}
