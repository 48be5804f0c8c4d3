/*
 * Detail view for short videos. The constructor stores the video list, the last played video and
 * the selection callback in the inherited fields. initViews then connects a ListView backed by
 * FinanceVodDetailAdapter to a horizontal subset strip. ScrollListener keeps the strip in step
 * with the list, and ItemClickListener reports the picked video.
 */
package com.zalnera.androidphone.finance.detail.layout;

import android.content.Context;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.model.VodVideo;
import com.zalnera.androidphone.finance.detail.adapter.FinanceVodDetailAdapter;

import java.util.ArrayList;

public class FinanceShortVodDetailView extends BaseVodDetailView {

    public FinanceShortVodDetailView(Context context, ArrayList<VodVideo> videos,
            VodVideo lastPlayVideo, OnVideoSelectListener callback) {
        super(context);
        this.context = context;
        this.videos = videos;
        this.lastPlayVideo = lastPlayVideo;
        this.callback = callback;
        // The fields must be set before this call, because the adapter and the subset strip read
        // them.
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        scrollView = (HorizontalScrollView) findViewById(R.id.subset_horizontal_list);
        subsetContainer = (LinearLayout) findViewById(R.id.subset_nav_group);
        listView = (ListView) findViewById(R.id.list_view);
        
        adapter = new FinanceVodDetailAdapter(videos, lastPlayVideo);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new ScrollListener(this)); 
        listView.setOnItemClickListener(new ItemClickListener(this));

        updateSubsetVisibility();
        scrollToSelected();
    }

}
