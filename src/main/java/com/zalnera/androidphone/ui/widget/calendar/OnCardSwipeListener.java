/*
 * Fling callback; CalendarCard passes itself as the card.
 */
package com.zalnera.androidphone.ui.widget.calendar;

/**
 * 在月历上横向快速滑动: 向右表示看上个月, 向左表示看下个月
 */
public interface OnCardSwipeListener {
	void onSwipeToRight(CalendarCard card);

	void onSwipeToLeft(CalendarCard card);
}
