/*
 * Turns swipe gestures on a calendar card into page changes of the activity's calendar pager,
 * reading the card's tag as its page index.
 */
package com.zalnera.androidphone.ui.usercenter;

import com.zalnera.android.network.ParseUtil;
import com.zalnera.androidphone.ui.widget.calendar.CalendarCard;
import com.zalnera.androidphone.ui.widget.calendar.CalendarCardAdapter;
import com.zalnera.androidphone.ui.widget.calendar.OnCardSwipeListener;

class CalendarCardSwipeListener implements OnCardSwipeListener {
  final CalendarCardAdapter calendarAdapter;
final ReSignActivity activity;

CalendarCardSwipeListener(ReSignActivity reSignActivity, 
		CalendarCardAdapter adapter2) {
    this.activity = reSignActivity;
	this.calendarAdapter = adapter2;
}

/**
 * The tag is parsed with -1 as its default; the check lets only indexes 1 through count-1 move
 * back one page, so page 0 stays put.
 */
@Override
	public void onSwipeToRight(CalendarCard card) {
		int currentDate = ParseUtil.parseInt(card.getTag()+"", -1);
		if(currentDate > 0 && currentDate < calendarAdapter.getCount()) {
			activity.calendarPager.setCurrentItem(currentDate-1);
		}
	}

	/**
	 * A left swipe moves forward one page; with 3 pages, tag 1 moves to page 2, while tag 2 fails
	 * the count-1 check and stays.
	 */
	@Override
	public void onSwipeToLeft(CalendarCard card) {
		int currentDate = ParseUtil.parseInt(card.getTag()+"", -1);
		if(currentDate >= 0 && currentDate < calendarAdapter.getCount()-1) {
			activity.calendarPager.setCurrentItem(currentDate+1);
		}
	}
}
