/*
 * Serves a ViewPager one LiveListFragment per added list type, in the order addFragment was
 * called, and uses each fragment's own title as the page title.
 */
package com.zalnera.androidphone.finance.livelist.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.finance.livelist.LiveListFragment;

import java.util.ArrayList;
import java.util.List;

public class LiveListPagerAdapter extends FragmentPagerAdapter {

    private List<LiveListFragment> fragments = new ArrayList<>();

    public LiveListPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * The fragment is created at once and kept for the adapter's lifetime; nothing here notifies
     * the pager, so add the types before it reads getCount.
     */
    public void addFragment(String type) {
        fragments.add(LiveListFragment.newInstance(type));
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String titile = fragments.get(position).getTitle();
        LogUtils.info("title is " + titile);
        return titile;
    }

}
