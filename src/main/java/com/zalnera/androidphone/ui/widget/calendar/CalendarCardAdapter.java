/*
 * PagerAdapter that builds one CalendarCard per entry in months and tracks the live cards by
 * position, so that refresh can rebind them.
 */
package com.zalnera.androidphone.ui.widget.calendar;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 每页一个月的月历, 页序与 months 一致; 每页的 tag 为页码
 */
public class CalendarCardAdapter extends PagerAdapter {

	private final Context context;
	private final List<Calendar> months = new ArrayList<Calendar>();
	/**
	 * Holds only the pages currently instantiated; destroyItem removes them, so refresh never
	 * touches a discarded card.
	 */
	private final SparseArray<CalendarCard> cards = new SparseArray<CalendarCard>();
	private OnCellBindListener cellBindListener;
	private OnCardSwipeListener swipeListener;

	public CalendarCardAdapter(Context context, List<Calendar> months) {
		this.context = context;
		if (months != null) {
			// The list is copied, so later changes to the caller's list do not change the page
			// count; a null list gives zero pages.
			this.months.addAll(months);
		}
	}

	/**
	 * Applied only to cards created after this call; existing pages keep the listener they were
	 * built with.
	 */
	public void setOnCellBindListener(OnCellBindListener listener) {
		this.cellBindListener = listener;
	}

	public void setOnCardSwipeListener(OnCardSwipeListener listener) {
		this.swipeListener = listener;
	}

	/**
	 * 重新绑定已创建的页面, 用于签到数据变化后刷新
	 */
	public void refresh() {
		for (int i = 0; i < cards.size(); i++) {
			cards.valueAt(i).bindCells();
		}
	}

	@Override
	public int getCount() {
		return months.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		CalendarCard card = new CalendarCard(context, months.get(position));
		card.setTag(position);
		card.setOnCardSwipeListener(swipeListener);
		// Setting the bind listener rebinds the card, so the listener sees all 42 cells before the
		// page is added.
		card.setOnCellBindListener(cellBindListener);
		container.addView(card);
		cards.put(position, card);
		return card;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
		cards.remove(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
