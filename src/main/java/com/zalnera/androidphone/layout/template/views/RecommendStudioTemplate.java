/*
 * Arranges the H5Info entries in lines of COLUMNS cells, rebuilding every line on each bind
 * because buildViews adds nothing. Each cell holds a full-width picture, a title and a subtitle,
 * with a RecommendStudioHolder tag holding those views. A tap goes to notifyItemClick and opens
 * the link only when that returns false.
 */
package com.zalnera.androidphone.layout.template.views;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.zalnera.android.data.model.h5.H5Info;
import com.zalnera.android.data.model.template.ModuleData;

import java.util.List;

/**
 * Recommended studios two per line: picture with a title and a line under it.
 */
public class RecommendStudioTemplate extends ModuleTemplate {

    /**
     * Cells per line; changing this value changes how many entries share a line.
     */
    private static final int COLUMNS = 2;

    public RecommendStudioTemplate(Context context, String defaultParam) {
        super(context, defaultParam);
    }

    @Override
    void buildViews(ModuleData data) {
    }

    @Override
    void bindViews(ModuleData data) {
        removeAllViews();
        List<H5Info> items = itemsOf(data, H5Info.class);
        // Null only until the first pass, where i is 0 and a line is always created, so line is
        // set before it is used.
        LinearLayout line = null;
        for (int i = 0; i < items.size(); i++) {
            // A new line starts at indexes 0, 2, 4 and so on, so five entries make three lines.
            if (i % COLUMNS == 0) {
                line = newRow();
                addView(line);
            }
            final H5Info item = items.get(i);
            final int position = i;
            RecommendStudioHolder holder = new RecommendStudioHolder(this);
            LinearLayout cell = new LinearLayout(context);
            cell.setOrientation(VERTICAL);
            cell.setPadding(dp(4), 0, dp(4), 0);
            // MATCH_PARENT fills the cell's width, while the height stays at 90dp.
            holder.image = newImage(LayoutParams.MATCH_PARENT, dp(90));
            holder.image.setImageUrl(item.imageUrl);
            cell.addView(holder.image);
            holder.title = newText(14, 0xFF333333);
            holder.title.setText(item.title == null ? "" : item.title);
            cell.addView(holder.title);
            holder.subtitle = newText(12, 0xFF999999);
            holder.subtitle.setText(item.subtitle == null ? "" : item.subtitle);
            cell.addView(holder.subtitle);
            cell.setTag(holder);
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!notifyItemClick(item, position)) {
                        openLink(item);
                    }
                }
            });
            // Equal weights split a full line in half; when the last line holds a single cell,
            // that cell takes the whole width.
            line.addView(cell, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
