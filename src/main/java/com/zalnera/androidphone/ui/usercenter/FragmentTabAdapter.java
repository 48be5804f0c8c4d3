/*
 * Serves fragments to a view pager by position from a list filled through addFragment. Position i
 * returns the i-th fragment added, and getCount is the list size, so asking for a position past
 * the end throws.
 */
package com.zalnera.androidphone.ui.usercenter;

import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

class FragmentTabAdapter extends android.support.v4.app.FragmentPagerAdapter {
	
	private final List<Fragment> fragments = new ArrayList<>();

	public FragmentTabAdapter(android.support.v4.app.FragmentManager fragmentManager) {
		super(fragmentManager);
	}

	@Override
	public Fragment getItem(int pos) {
		return fragments.get(pos);
	}
	
	/**
	 * Add a new fragment into adapter
	 */
	public void addFragment(Fragment f){
		fragments.add(f);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

}
