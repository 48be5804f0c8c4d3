/*
 * Builds the about-screen rows in code instead of inflating a layout. Each row is a horizontal
 * LinearLayout with a weighted title and a red NEW label. Titles come from items. The label shows
 * only on row 0, and only while updateAvailable is true, which AboutUsUpdateCallback sets after
 * each check.
 */
package com.zalnera.androidphone.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of the about screen. Row 0 is the update row, which shows a "new" mark once an update is
 * known to exist.
 */
class AboutUsListAdapter extends BaseAdapter {

    final AboutUsActivity activity;
    private final Context context;
    private final List<String> items;
    /**
     * False until a check reports an update; changed only through setUpdateAvailable.
     */
    private boolean updateAvailable = false;

    AboutUsListAdapter(AboutUsActivity activity, Context context, List<String> items) {
        this.activity = activity;
        this.context = context;
        this.items = items;
    }

    void setUpdateAvailable(boolean available) {
        // Redraws only on a change, so a repeated check with the same answer does not refresh the
        // list.
        if (updateAvailable != available) {
            updateAvailable = available;
            notifyDataSetChanged();
        }
    }

    boolean isUpdateAvailable() {
        return updateAvailable;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RowHolder holder;
        if (convertView == null) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            int pad = dp(15);
            row.setPadding(pad, pad, pad, pad);
            holder = new RowHolder();
            holder.title = new TextView(context);
            holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // Width 0 with weight 1 gives the title all the free width and pushes the label to the
            // right edge.
            row.addView(holder.title, new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            holder.mark = new TextView(context);
            holder.mark.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            holder.mark.setTextColor(Color.RED);
            holder.mark.setText("NEW");
            row.addView(holder.mark, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            row.setTag(holder);
            convertView = row;
        } else {
            // All rows share one type, so any recycled row has a RowHolder tag.
            holder = (RowHolder) convertView.getTag();
        }
        holder.title.setText(items.get(position));
        // Visibility is set both ways because a recycled row that was row 0 would otherwise keep
        // its label.
        holder.mark.setVisibility(position == 0 && updateAvailable ? View.VISIBLE : View.GONE);
        return convertView;
    }

    /**
     * Converts dp to pixels with the display density; for example 15 dp at density 2.0 gives 30
     * px, and the cast drops any fraction.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    private static final class RowHolder {
        TextView title;
        TextView mark;
    }
}
