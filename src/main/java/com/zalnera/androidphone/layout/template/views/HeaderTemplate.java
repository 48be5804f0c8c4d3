/*
 * Lays out up to four equal-width icon cells in one horizontal row, which buildViews creates once
 * and bindViews refills on every bind. When there are more H5Info entries than MAX_CELLS, the
 * first three entries get cells and the last cell becomes a more button whose popup lists every
 * remaining entry. A tap on a cell or a popup entry goes first to notifyItemClick, and the entry's
 * link opens only when that returns false. Each cell carries a HeaderViewHolder tag, which
 * bindViews reads back to reach the cell's image.
 */
package com.zalnera.androidphone.layout.template.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;

import com.zalnera.android.data.model.h5.H5Info;
import com.zalnera.android.data.model.template.ModuleData;

import java.util.List;

import zalnera.fresco.AsyncImageView;

/**
 * Row of entry icons at the top of a page; entries that do not fit go into a popup list opened
 * from the last cell.
 */
public class HeaderTemplate extends ModuleTemplate {

    /**
     * Cells shown in the row, the more cell included; with six entries, entries 0 to 2 get cells
     * and the fourth cell opens a popup holding entries 3 to 5.
     */
    private static final int MAX_CELLS = 4;

    private LinearLayout row;

    public HeaderTemplate(Context context, String defaultParam) {
        super(context, defaultParam);
    }

    /**
     * Shows the entry's icon, or its picture when it has no icon.
     */
    static void loadIcon(AsyncImageView image, H5Info item) {
        if (image == null || item == null) {
            return;
        }
        image.setImageUrl(!TextUtils.isEmpty(item.icon) ? item.icon : item.imageUrl);
    }

    @Override
    void buildViews(ModuleData data) {
        // The row exists only after buildViews, so bindViews can run only after a setData has
        // built it.
        row = newRow();
        addView(row);
    }

    @Override
    void bindViews(ModuleData data) {
        row.removeAllViews();
        final List<H5Info> items = itemsOf(data, H5Info.class);
        // With exactly four entries there is no overflow and all four get cells; with five, cells
        // becomes 3 and the fourth slot is kept for the more cell.
        boolean overflow = items.size() > MAX_CELLS;
        int cells = overflow ? MAX_CELLS - 1 : items.size();
        for (int i = 0; i < cells; i++) {
            final H5Info item = items.get(i);
            final int position = i;
            View cell = newCell(i, cells + (overflow ? 1 : 0));
            HeaderViewHolder holder = (HeaderViewHolder) cell.getTag();
            loadIcon(holder.image, item);
            // The captured position is the entry's index in the row, and it is what
            // notifyItemClick receives.
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!notifyItemClick(item, position)) {
                        openLink(item);
                    }
                }
            });
            // Zero width with weight 1 gives every cell an equal share of the row's width.
            row.addView(cell, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        if (overflow) {
            final View more = newCell(cells, cells + 1);
            final PopupAdapter adapter = new PopupAdapter(context);
            for (int i = cells; i < items.size(); i++) {
                adapter.addItem(items.get(i));
            }
            HeaderViewHolder holder = (HeaderViewHolder) more.getTag();
            // The more cell shows the icon of the first entry that went into the popup.
            loadIcon(holder.image, items.get(cells));
            more.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPopup(more, adapter);
                }
            });
            row.addView(more, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private View newCell(int index, int count) {
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(HORIZONTAL);
        cell.setGravity(Gravity.CENTER);
        HeaderViewHolder holder = new HeaderViewHolder(this);
        holder.index = index;
        holder.leftView = new View(context);
        holder.leftView.setBackgroundColor(0xFFE5E5E5);
        // Every cell except the first gets a visible divider on its left, so dividers appear only
        // between cells.
        holder.leftView.setVisibility(index == 0 ? GONE : VISIBLE);
        cell.addView(holder.leftView, new LinearLayout.LayoutParams(1, dp(24)));
        holder.image = newImage(dp(40), dp(40));
        // The cast holds because newImage always sets LinearLayout.LayoutParams; weight 0 keeps
        // the icon at its fixed 40dp size.
        LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams) holder.image.getLayoutParams();
        imageParams.weight = 0;
        imageParams.setMargins(dp(8), 0, dp(8), 0);
        cell.addView(holder.image);
        holder.rightView = new View(context);
        // The right divider is always hidden, so only the left dividers separate cells.
        holder.rightView.setVisibility(GONE);
        cell.addView(holder.rightView, new LinearLayout.LayoutParams(1, dp(24)));
        cell.setTag(holder);
        return cell;
    }

    private void showPopup(View anchor, final PopupAdapter adapter) {
        // A new popup is built on every tap, so no popup state is kept between taps.
        final ListPopupWindow popup = new ListPopupWindow(context);
        popup.setAnchorView(anchor);
        popup.setAdapter(adapter);
        popup.setWidth(dp(160));
        popup.setModal(true);
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position counts from the first popup entry, not from the start of the module's
                // items; getItemAt may give null, which the check below skips.
                H5Info item = adapter.getItemAt(position);
                // The popup is dismissed before dispatch, so it closes whether notifyItemClick
                // handles the click or a link is opened.
                popup.dismiss();
                if (item != null && !notifyItemClick(item, position)) {
                    openLink(item);
                }
            }
        });
        popup.show();
    }
}
