/*
 * Puts each H5Info entry in a fixed-width cell of a row inside a HorizontalScrollView, so entries
 * beyond the view's width scroll instead of shrinking. The scroll view and the row are built once
 * in buildViews; bindViews clears the row and adds one cell per entry, each tagged with a
 * PopularCharacterHolder that holds its views. A tap goes to notifyItemClick and opens the link
 * only when that returns false.
 */
package com.zalnera.androidphone.layout.template.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalnera.android.data.model.h5.H5Info;
import com.zalnera.android.data.model.template.ModuleData;

import java.util.List;

/**
 * Scrolling row of popular people: round portrait, name and a short line.
 */
public class PopularCharacterTemplate extends ModuleTemplate {

    private LinearLayout row;

    public PopularCharacterTemplate(Context context, String defaultParam) {
        super(context, defaultParam);
    }

    @Override
    void buildViews(ModuleData data) {
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        // Only the scroll bar is hidden; scrolling still works.
        scroll.setHorizontalScrollBarEnabled(false);
        row = newRow();
        scroll.addView(row);
        addView(scroll);
    }

    @Override
    void bindViews(ModuleData data) {
        row.removeAllViews();
        List<H5Info> items = itemsOf(data, H5Info.class);
        for (int i = 0; i < items.size(); i++) {
            final H5Info item = items.get(i);
            final int position = i;
            PopularCharacterHolder holder = new PopularCharacterHolder(this);
            LinearLayout cell = new LinearLayout(context);
            cell.setOrientation(VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            cell.setPadding(dp(6), 0, dp(6), 0);
            holder.container = cell;
            holder.image = newImage(dp(56), dp(56));
            // Uses the picture first and falls back to the icon, the reverse of HeaderTemplate's
            // loadIcon.
            holder.image.setCircleImageUrl(!TextUtils.isEmpty(item.imageUrl) ? item.imageUrl : item.icon, 0);
            cell.addView(holder.image);
            holder.title = newText(13, 0xFF333333);
            holder.title.setText(item.title == null ? "" : item.title);
            cell.addView(holder.title);
            holder.subtitle = newText(11, 0xFF999999);
            holder.subtitle.setText(item.subtitle == null ? "" : item.subtitle);
            cell.addView(holder.subtitle);
            holder.icon = new ImageView(context);
            // The holder's icon view is added hidden, and nothing in this class makes it visible.
            holder.icon.setVisibility(GONE);
            cell.addView(holder.icon);
            cell.setTag(holder);
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!notifyItemClick(item, position)) {
                        openLink(item);
                    }
                }
            });
            // Each cell is 80dp wide whatever its text, so the row grows with the count: five
            // entries take 400dp plus the row's 24dp of side padding.
            row.addView(cell, new LinearLayout.LayoutParams(dp(80), LayoutParams.WRAP_CONTENT));
        }
    }
}
