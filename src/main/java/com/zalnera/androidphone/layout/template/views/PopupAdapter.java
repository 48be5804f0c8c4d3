/*
 * Backs a popup list with H5Info entries added one at a time through addItem. getView inflates a
 * row only when no recycled view is given, stores a PopupItemHolder as the view's tag and reuses
 * it on later calls. It then fills the icon through HeaderTemplate.loadIcon and the title from the
 * item.
 */
package com.zalnera.androidphone.layout.template.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.model.h5.H5Info;

import java.util.ArrayList;

import zalnera.fresco.AsyncImageView;

class PopupAdapter extends BaseAdapter {

    private Context context = null;
    /**
     * Kept in insertion order; it grows only through addItem.
     */
    private ArrayList<H5Info> items = new ArrayList<H5Info>();

    public PopupAdapter(Context context) {
        this.context = context;
    }

    public H5Info getItemAt(int position) {
        // Positions at or past the end return null instead of throwing.
        return position >= items.size() ? null : items.get(position);
    }

    public void addItem(H5Info item) {
        items.add(item);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return getItemAt(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is simply the position.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

       PopupItemHolder holder = null;

        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.header_template_popup_item, viewGroup, false);
            holder = new PopupItemHolder(this);
            holder.title = (TextView)view.findViewById(R.id.popup_item_tv);
            holder.image = (AsyncImageView)view.findViewById(R.id.popup_item_iv);
            view.setTag(holder);
        } else {
            holder = (PopupItemHolder)view.getTag();
        }

        H5Info item = getItemAt(i);

        // A null item skips binding and returns the view unchanged.
        if(item != null) {
            HeaderTemplate.loadIcon(holder.image,item);
            holder.title.setText(item.title);
        }

        return view;
    }
}
