/*
 * Gives each grid position its column span from the layout item's spanSize. It returns 0 before
 * any data exists or for a position past the end of the item list.
 */
package com.zalnera.androidphone.finance.home;

import android.support.v7.widget.GridLayoutManager;

import com.zalnera.androidphone.finance.home.model.GridSpan;

class HomeSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

	final FinanceHomeFragment fragment;

	HomeSpanSizeLookup(FinanceHomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public int getSpanSize(int position) {
		return fragment.presenter.getData() != null && position < fragment.presenter.getItems().size() ?
                ((GridSpan) fragment.presenter.getItems().get(position)).spanSize :
                0;
	}
}
