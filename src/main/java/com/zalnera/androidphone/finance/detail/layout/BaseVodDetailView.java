/*
 * Base panel for a list of videos with an optional strip of page tabs above it. It holds the video
 * list and the last played video, and it pushes both to the adapter whenever the last played video
 * changes through onResult or setLastPlayVideoEx. When there are more than 50 videos,
 * updateSubsetVisibility shows the strip and buildSubsetButtons fills it with one tab per
 * PageSlice, each tagged with its slice index. selectSubset finds tabs by that tag to move the
 * highlight, and computePageIndex maps a visible list range to a page of 50 items.
 */
package com.zalnera.androidphone.finance.detail.layout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.model.DetailListItem;
import com.zalnera.android.data.model.VodVideo;
import com.zalnera.androidphone.finance.detail.adapter.FinanceVodDetailAdapter;
import com.zalnera.androidphone.finance.detail.callback.DataCallback;
import com.zalnera.androidphone.ui.detail.helper.PageCalculator;
import com.zalnera.androidphone.ui.detail.page.PageSlice;
import com.zalnera.androidphone.ui.detail.layout.pagination.PageSplitter;

import java.util.ArrayList;

public class BaseVodDetailView extends LinearLayout implements DataCallback {
    protected FinanceVodDetailAdapter adapter;

    protected Context context;

    protected PageSplitter paginator;
    protected ArrayList<PageSlice> subsets;

    protected View subsetDivider;
    protected HorizontalScrollView scrollView;
    protected LinearLayout subsetContainer;
    protected ListView listView;
    protected View closeButton;

    /**
     * Slice index of the highlighted tab, used as a findViewWithTag key, so it matches tabs tagged
     * with PageSlice.index.
     */
    protected int currentIndex = 0;
    protected ArrayList<VodVideo> videos;
    protected VodVideo lastPlayVideo;
    protected OnVideoSelectListener callback;

    public BaseVodDetailView(Context context) {
        super(context);
    }

    // picks the page of 50 items that holds the larger part of the visible range
    public final int computePageIndex(int first, int count, int total) {
        int startPage = first / 50;
        // Uses first+count, which is one past the last visible item, so a range ending exactly on
        // a boundary (first=30, count=20) gives endPage 1 with headCount 20 and tailCount 0, and
        // the last branch returns startPage 0.
        int endPage = (first + count) / 50;
        if (startPage == endPage) {
            return startPage;
        } else {
            // Example: first=40, count=20, total=200 gives startPage 0, endPage 1, headCount 10
            // and tailCount 10, and the tie returns endPage 1.
            int headCount = (startPage + 1) * 50 - first;
            int tailCount = count - headCount;
            // A range that reaches the end of the list picks endPage, whatever the split.
            if (first + count == total) {
                return endPage;
            } else {
                return headCount <= tailCount ? endPage : startPage;
            }
        }
    }

    protected void initViews() {
        LayoutInflater.from(this.context).inflate(R.layout.finance_layout_vod_detail, this);
        this.subsetDivider = this.findViewById(R.id.subset_divider);
        this.closeButton = this.findViewById(R.id.close);
        this.closeButton.setOnClickListener(new VodDetailClickListener(this));
    }

    public final void selectSubset(int index) {
        // Puts the previously highlighted tab, if it is still present, back to the normal text
        // colour and a transparent divider.
        View view = this.findViewWithTag(currentIndex);
        if (view != null) {
            ((TextView)view.findViewById(R.id.title)).setTextColor(-15066598);
            view.findViewById(R.id.divider).setBackgroundColor(0);
        }

        view = this.findViewWithTag(index);
        // If no tab carries this tag, nothing gets highlighted and currentIndex keeps its old
        // value.
        if (view != null) {
            this.currentIndex = index;
            ((TextView)view.findViewById(R.id.title)).setTextColor(-2147781);
            view.findViewById(R.id.divider).setBackgroundColor(-2147781);
            // Posting defers the scroll to the strip's queue, so it runs after this call rather
            // than inside it.
            this.subsetContainer.post(new ScrollToViewRunnable(this, view));
        }
    }

    @Override
    public void onResult(Object data) {
        if (data instanceof VodVideo) {
            this.lastPlayVideo = (VodVideo)data;
            if (this.adapter != null) {
                this.adapter.updateVideos(this.videos, this.lastPlayVideo);
            }
        }
    }

    public void updateSubsetVisibility() {
        // The strip appears only above 50 videos, and exactly 50 or a null list hides it. Both
        // branches do nothing without a scrollView.
        if (this.videos != null && this.videos.size() > 50) {
            if (this.scrollView != null) {
                this.scrollView.setVisibility(VISIBLE);
                this.subsetDivider.setVisibility(VISIBLE);
                this.buildSubsetButtons();
            }
        } else {
            if (this.scrollView != null) {
                this.scrollView.setVisibility(View.GONE);
                this.subsetDivider.setVisibility(View.GONE);
            }
        }
    }

    public void buildSubsetButtons() {
        // Needs a non-null video list, which is copied into a new ArrayList before splitting.
        this.paginator = new PageSplitter(new ArrayList<DetailListItem>(this.videos), 1, 50, true);
        this.subsets = this.paginator.buildPages();
        if (this.subsets != null && this.subsets.size() > 0 && this.subsetContainer != null) {
            // Clearing first stops repeated calls from stacking duplicate tabs.
            this.subsetContainer.removeAllViews();
            int size = this.subsets.size();

            for(int i = 0; i < size; ++i) {
                PageSlice slice = this.subsets.get(i);
                View itemView = LayoutInflater.from(this.context).inflate(R.layout.finance_item_num_subset, null);
                TextView titleView = (TextView)itemView.findViewById(R.id.title);
                titleView.setTextColor(-15066598);
                itemView.findViewById(R.id.divider).setBackgroundColor(0);
                // A slice with an end is labelled "start-end", and one without an end shows its
                // start alone, padded with spaces.
                if (slice.end != null) {
                    titleView.setText(slice.start + "-" + slice.end);
                } else {
                    titleView.setText(" " + slice.start + "  ");
                }

                // The tag is what selectSubset looks up with findViewWithTag.
                itemView.setTag(slice.index);
                this.subsetContainer.addView(itemView);
                itemView.setOnClickListener(new PrevItemClickListener(this, slice));
            }
        }
    }

    protected void scrollToSelected() {
        // Only a non-negative position from findIndex is applied; a negative one leaves the list
        // where it is.
        int position = PageCalculator.findIndex(this.videos, this.lastPlayVideo);
        if (this.listView != null && position >= 0) {
            this.listView.setSelection(position);
        }

    }

    /**
     * Has the same effect as onResult with a VodVideo, but takes the video directly and also
     * accepts null.
     */
    public void setLastPlayVideoEx(VodVideo video) {
        this.lastPlayVideo = video;
        if (this.adapter != null) {
            this.adapter.updateVideos(this.videos, this.lastPlayVideo);
        }
    }
}
