/*
 * Turns item indexes into row views for WheelView and relays data changes to it. getView inflates
 * itemResource or fills a given convertView, finds the text view named by itemTextResource and
 * writes getItemText into it. notifyDataChanged reaches every wheel registered as an observer.
 */
package com.zalnera.androidphone.layout.wheelview.adapter;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Items of a wheel, each shown as a row inflated from a layout with a text view in it.
 * Subclasses give the count and the text of each row.
 */
public abstract class WheelArrayAdapter {

    protected final Context context;
    private final int itemResource;
    private int itemTextResource;
    private final DataSetObservable observable = new DataSetObservable();

    protected WheelArrayAdapter(Context context, int itemResource) {
        this.context = context;
        this.itemResource = itemResource;
    }

    /**
     * Id of the text view inside the row layout; 0 means the row itself is the text view.
     */
    public void setItemTextResource(int itemTextResource) {
        this.itemTextResource = itemTextResource;
    }

    public abstract int getItemCount();

    protected abstract CharSequence getItemText(int index);

    public View getView(int index, View convertView, ViewGroup parent) {
        // Out-of-range indexes give null, which WheelView skips.
        if (index < 0 || index >= getItemCount()) {
            return null;
        }
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(itemResource, parent, false);
        }
        // With id 0, a row that is not itself a TextView gets no text. With an id, the view found
        // is cast to TextView.
        TextView text = itemTextResource == 0 ? (view instanceof TextView ? (TextView) view : null)
                : (TextView) view.findViewById(itemTextResource);
        if (text != null) {
            CharSequence value = getItemText(index);
            // A null text is shown as an empty string.
            text.setText(value == null ? "" : value);
        }
        return view;
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }

    /**
     * Redraws the wheels showing this adapter.
     */
    public void notifyDataChanged() {
        observable.notifyChanged();
    }
}
