/*
 * Hook that CalendarCard calls for each of its 42 cells after resetting the cell.
 */
package com.zalnera.androidphone.ui.widget.calendar;

/**
 * 每个格子绑定日期后回调, 用来设置颜色, 标记和点击事件
 */
public interface OnCellBindListener {
	void onBindCell(CalendarCell cell, CalendarDay info);
}
