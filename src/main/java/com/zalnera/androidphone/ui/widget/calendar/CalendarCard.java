/*
 * Builds a month calendar view in code: a row of weekday names above a 6 by 7 grid of CalendarCell
 * views. All views are created once in the constructor and then filled by bindCells, which stamps
 * each cell with a CalendarDay tag, resets its look and lets an OnCellBindListener restyle it. A
 * horizontal fling over the card is reported to an OnCardSwipeListener.
 */
package com.zalnera.androidphone.ui.widget.calendar;

import android.content.Context;
import android.graphics.Color;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

/**
 * 一个月的月历: 星期标题加 6 行 x 7 列日期(周日开头), 首尾用相邻月份补齐
 */
public class CalendarCard extends LinearLayout {

	private static final String[] WEEK_NAMES = {"日", "一", "二", "三", "四", "五", "六"};

	private final Calendar month;
	/**
	 * Forty-two cells (six full weeks) fit any month: a 31-day month that starts on a Saturday
	 * needs 6 leading days plus 31, which is 37 cells.
	 */
	private final CalendarCell[] cells = new CalendarCell[42];
	private OnCellBindListener cellBindListener;
	private OnCardSwipeListener swipeListener;
	private final GestureDetector gestureDetector;

	public CalendarCard(Context context) {
		this(context, Calendar.getInstance());
	}

	public CalendarCard(Context context, Calendar month) {
		super(context);
		// Cloned so that later changes to the caller's Calendar do not move this card.
		this.month = (Calendar) month.clone();
		setOrientation(VERTICAL);

		LinearLayout header = new LinearLayout(context);
		for (String name : WEEK_NAMES) {
			TextView tv = new TextView(context);
			tv.setText(name);
			tv.setGravity(Gravity.CENTER);
			tv.setTextColor(Color.GRAY);
			header.addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		}
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		for (int row = 0; row < 6; row++) {
			LinearLayout line = new LinearLayout(context);
			for (int col = 0; col < 7; col++) {
				CalendarCell cell = new CalendarCell(context);
				cells[row * 7 + col] = cell;
				line.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
			}
			addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}

		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				if (e1 == null || e2 == null || swipeListener == null) {
					return false;
				}
				float dx = e2.getX() - e1.getX();
				float dy = e2.getY() - e1.getY();
				// A fling counts only when it is mostly horizontal and longer than a sixth of the
				// card width, e.g. more than 120 px on a 720 px card.
				if (Math.abs(dx) > Math.abs(dy) && Math.abs(dx) > getWidth() / 6f) {
					if (dx > 0) {
						swipeListener.onSwipeToRight(CalendarCard.this);
					} else {
						swipeListener.onSwipeToLeft(CalendarCard.this);
					}
					return true;
				}
				return false;
			}
		});
		// Binds once here without a listener; setOnCellBindListener binds again so the listener
		// sees every cell.
		bindCells();
	}

	public Calendar getMonth() {
		return (Calendar) month.clone();
	}

	public void setOnCellBindListener(OnCellBindListener listener) {
		this.cellBindListener = listener;
		bindCells();
	}

	public void setOnCardSwipeListener(OnCardSwipeListener listener) {
		this.swipeListener = listener;
	}

	/**
	 * 重新给每个格子绑定日期并回调 OnCellBindListener
	 */
	public void bindCells() {
		Calendar day = (Calendar) month.clone();
		day.set(Calendar.DAY_OF_MONTH, 1);
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		// currentMonth is read before stepping back, because the step can land in the previous
		// month; DAY_OF_WEEK counts from SUNDAY = 1, so a month that starts on a Wednesday (4)
		// steps back 3 days.
		int currentMonth = day.get(Calendar.MONTH);
		// back to the Sunday that starts the first row
		day.add(Calendar.DAY_OF_MONTH, -(day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));
		for (CalendarCell cell : cells) {
			// Each tag gets its own clone because day keeps moving; comparing only MONTH is
			// enough, since 42 days cannot reach the same month a year later.
			CalendarDay info = new CalendarDay((Calendar) day.clone(), day.get(Calendar.MONTH) == currentMonth);
			cell.setTag(info);
			cell.setText(String.valueOf(info.getDay()));
			cell.setTextColor(info.isCurrentMonth() ? Color.BLACK : Color.LTGRAY);
			// Resetting the background, dot and click handler keeps styling from a previous bind
			// off a cell whose date changed.
			cell.setTextBackgroundColor(0);
			cell.setDotVisibility(INVISIBLE);
			cell.setOnClickListener(null);
			cell.setClickable(false);
			if (cellBindListener != null) {
				cellBindListener.onBindCell(cell, info);
			}
			day.add(Calendar.DAY_OF_MONTH, 1);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector sees every event before the children do, so a fling that starts on a
		// clickable cell is still reported.
		gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}
}
