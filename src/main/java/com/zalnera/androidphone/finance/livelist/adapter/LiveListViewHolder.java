/*
 * Wraps either a LiveItemView card or a TextView footer, and lets LiveListAdapter push data into
 * whichever view it holds.
 */
package com.zalnera.androidphone.finance.livelist.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalnera.androidphone.finance.livelist.model.LiveItem;
import com.zalnera.androidphone.finance.livelist.view.LiveItemView;

public class LiveListViewHolder extends RecyclerView.ViewHolder {

    final LiveListAdapter adapter;

    public LiveListViewHolder(LiveListAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }

    /**
     * Does nothing when the wrapped view is not a LiveItemView, so a footer holder ignores item
     * data; bindText ignores text for a card in the same way.
     */
    public void bindItem(LiveItem item) {
        if (this.itemView instanceof LiveItemView) {
            ((LiveItemView) this.itemView).bindData(item);
        }
    }

    public void bindText(String text) {
        if (this.itemView instanceof TextView) {
            ((TextView) this.itemView).setText(text);
        }
    }

}
