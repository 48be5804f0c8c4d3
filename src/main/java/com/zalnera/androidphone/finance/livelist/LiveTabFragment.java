/*
 * Hosts the two live-list tabs, "直播" and "预告", in a ViewPager linked to a TabLayout. The layout is
 * inflated once and kept in rootView, and showTitle styles the tabs and wires the pager only on
 * that first inflation.
 */
package com.zalnera.androidphone.finance.livelist;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ppfinance.androidphone.R;
import com.zalnera.androidphone.finance.base.BaseFragment;
import com.zalnera.androidphone.finance.livelist.adapter.LiveListPagerAdapter;

public class LiveTabFragment extends BaseFragment {
    private void showTitle() {
        TabLayout tabLayout = (TabLayout) rootView.findViewById(R.id.tabLayout);

        // Red marks the selected tab's text and its indicator; unselected tabs use black text.
        int titleColor = getContext().getResources().getColor(R.color.finance_title_red);
        tabLayout.setTabTextColors(getContext().getResources().getColor(R.color.finance_base_text_black),
                titleColor);
        tabLayout.setSelectedTabIndicatorColor(titleColor);

        ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
        setupPager(viewPager);
        // Called after setupPager, so the pager already has the adapter the tabs are built from.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void setupPager(ViewPager viewPager) {
        LiveListPagerAdapter adapter = new LiveListPagerAdapter(
                getChildFragmentManager());
        // The order of these calls sets the order of the tabs.
        adapter.addFragment("直播");
        adapter.addFragment("预告");
        viewPager.setAdapter(adapter);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.finance_live_tab_layout, null);
            showTitle();
        }
        return rootView;
    }
}
