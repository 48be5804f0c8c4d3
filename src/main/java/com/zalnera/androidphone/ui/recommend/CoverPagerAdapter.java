/*
 * Feeds the cover carousel an effectively endless page count by mapping each position onto the
 * item list and onto a fixed pool of three page views. instantiateItem fills the pooled view for a
 * position with that item's image and a click listener, then re-adds it to the container.
 * destroyItem leaves views in place because the pool reuses them. updateItems replaces the list,
 * and because getItemPosition returns -2 the pager rebuilds every page.
 */
package com.zalnera.androidphone.ui.recommend;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.model.ApiResponse;
import com.zalnera.android.data.model.RecommendItem;
import com.zalnera.android.data.model.h5.H5Info;

import java.util.ArrayList;

import zalnera.fresco.AsyncImageView;

public class CoverPagerAdapter extends PagerAdapter {
    /**
     * Keeps its own copy of the list, so changes to the caller's list are not seen until
     * updateItems.
     */
    private ArrayList<ApiResponse> items = new ArrayList<ApiResponse>();
    private ArrayList<View> views = new ArrayList<View>();

    private Context context;

    CoverPagerListener listener;

    public CoverPagerAdapter(Context paramContext, ArrayList<ApiResponse> paramArrayList) {
        this.context = paramContext;
        this.items.clear();
        this.items.addAll(paramArrayList);
        createViews();
    }

    private void createViews() {
        // Each pooled view's tag holds its image view, so instantiateItem does not have to look it
        // up again.
        for (int i = 0; i < 3; ++i) {
            View v = View.inflate(this.context, R.layout.recommend_cover_item, null);
            AsyncImageView coverIV = (AsyncImageView) v.findViewById(R.id.recommend_image);
            v.setTag(coverIV);
            this.views.add(v);
        }
    }

    @Override
    public void destroyItem(ViewGroup paramViewGroup, int paramInt, Object paramObject) {

    }

    @Override
    public int getCount() {
        if (this.items != null && !this.items.isEmpty()) {
            // Integer.MAX_VALUE lets the pager scroll on in either direction; RecommendCover
            // starts it in the middle of the range.
            return Integer.MAX_VALUE;
        }

        return 0;
    }

    @Override
    public int getItemPosition(Object object) {
        // -2 is PagerAdapter.POSITION_NONE, so every page is treated as changed after
        // notifyDataSetChanged.
        return -2;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The list must not be empty here. With 4 items and position 10, the item index is 2 and
        // the view is views[10 % 3], which is views[1].
        int index = position % this.items.size();

        int viewIndex = position % 3;
        View view = this.views.get(viewIndex);
        AsyncImageView imgView = (AsyncImageView) view.getTag();

        ApiResponse resp = this.items.get(index);
        if (resp != null) {
            if (resp instanceof RecommendItem) {
                imgView.setImageUrl(((RecommendItem) resp).getImageUrl(), R.drawable.finance_slide_default);
            } else if (resp instanceof H5Info) {
                imgView.setImageUrl(((H5Info) resp).imageUrl, R.drawable.finance_slide_default);
            }
        }

        view.setOnClickListener(new CoverClickListener(this, view, resp, index));
        // The pooled view may still be attached from an earlier position, so it is removed before
        // being added again.
        container.removeView(view);
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View paramView, Object paramObject) {
        return paramView == paramObject;
    }

    public void setItemClickListener(CoverPagerListener listener) {
        this.listener = listener;
    }

    public void updateItems(ArrayList<ApiResponse> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

}
