/*
 * Holds the recommendation fragments in a lazily created list and serves them to the stack view by
 * position. LoadResultRunnable fills it through addFragment and then calls notifyDataSetChanged.
 * getCount and getItem treat a list that has not been created yet as empty.
 */
package com.zalnera.androidphone.ui.usercenter.recommend;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

class RecommendPagerAdapter extends FragmentStatePagerAdapter {

    final UserRecommendActivity activity;
    private List<Fragment> fragments;
    public RecommendPagerAdapter(UserRecommendActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }
    @Override
    public Fragment getItem(int position) {
        // A position at or past the end gives null instead of throwing, which
        // FavoriteClickListener relies on before results arrive.
        return fragments == null || position >= fragments.size() ? null
                : (Fragment) fragments.get(position);
    }

    public void addFragment(Fragment fragment) {
        if (fragments == null) {
            fragments = new ArrayList<Fragment>();
        }
        fragments.add(fragment);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }
}
