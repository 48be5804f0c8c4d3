/*
 * Feeds a RecyclerView from a list of LiveItem. An item with isLast set is drawn as a small gray
 * TextView footer showing the no-more-content string, and every other item is drawn by a
 * LiveItemView. getItemViewType picks view type 18 for the flagged item and 17 otherwise, and
 * onCreateViewHolder and onBindViewHolder pass through to createItemHolder and bindHolder.
 * bindHolder stamps each item's type from the adapter's list type before handing the item to
 * LiveListViewHolder. setItems only replaces the held contents and does not notify the view, so
 * the caller must trigger the refresh.
 */
package com.zalnera.androidphone.finance.livelist.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ppfinance.androidphone.R;
import com.zalnera.android.util.DisplayUtil;
import com.zalnera.androidphone.finance.livelist.model.LiveItem;
import com.zalnera.androidphone.finance.livelist.view.LiveItemView;

import java.util.ArrayList;
import java.util.List;

public class LiveListAdapter extends RecyclerView.Adapter {

    /**
     * The adapter's own list, filled by copying in setItems; positions from the RecyclerView index
     * straight into it.
     */
    private List<LiveItem> items = new ArrayList<>();

    /**
     * Compared with two literal labels in bindHolder to choose item type 5 or 6; any other value
     * leaves the item's type untouched.
     */
    private String listType;

    private Context context;

    public LiveListAdapter(String type, Context context) {
        this.listType = type;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Returns null for any viewType other than 17 or 18, but getItemViewType only ever produces
     * those two.
     */
    public LiveListViewHolder createItemHolder(ViewGroup parent, int viewType) {
        LiveListViewHolder viewHolder = null;
        switch (viewType) {
            case 17:
                LiveItemView view = new LiveItemView(parent.getContext());
                viewHolder = new LiveListViewHolder(this, view);
                break;
            case 18:
                //the last item
                TextView lastItem = new TextView(parent.getContext());
                // The footer is full width and 40dp tall, converted to pixels for the parent's
                // screen density.
                lastItem.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,DisplayUtil.dip2px(parent.getContext(),40)));
                lastItem.setGravity(Gravity.CENTER);
                lastItem.setTextSize(10);
                lastItem.setTextColor(Color.GRAY);
                viewHolder = new LiveListViewHolder(this, lastItem);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,int position) {
        bindHolder((LiveListViewHolder) holder, position);
    }

    public void bindHolder(LiveListViewHolder holder, int position) {

        switch (holder.getItemViewType()) {
            case 17:
                if (items.get(position) != null) {
                    // mark the list page the item is shown on
                    if ("直播".equals(listType)) {
                        items.get(position).type = 5;
                    } else if ("预告".equals(listType)) {
                        items.get(position).type = 6;
                    }
                    holder.bindItem(items.get(position));
                }
                break;
            case 18:
                //the last item
                holder.bindText(holder.itemView.getContext().getString(R.string.no_more_content));
                break;
        }
    }

    public void setItems(List<LiveItem> items) {
        // Clearing and then copying keeps the adapter's list separate from the caller's, so later
        // edits to the argument are not seen; a null argument makes addAll throw.
        this.items.clear();
        this.items.addAll(items);
    }

    @Override
    public int getItemViewType(int position) {
        // An empty list never reaches here, because getItemCount returns 0.
        return items.get(position).isLast? 18 : 17;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }


}
