/*
 * Builds one row per H5Info entry on each bind, clearing the old rows first because buildViews
 * adds nothing. Each row holds the icon, a name of up to two lines that fills the space between
 * the icon and the button, and a download text. That download text's AppDownloadClickListener
 * receives the entry and its index, and the row itself has no click listener.
 */
package com.zalnera.androidphone.layout.template.views;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnera.android.data.model.h5.H5Info;
import com.zalnera.android.data.model.template.ModuleData;
import com.zalnera.androidphone.layout.EllipsizingTextView;

import java.util.List;

/**
 * Recommended apps: icon, name and a download button for each.
 */
public class RecommendAppTemplate extends ModuleTemplate {

    public RecommendAppTemplate(Context context, String defaultParam) {
        super(context, defaultParam);
    }

    @Override
    void buildViews(ModuleData data) {
    }

    @Override
    void bindViews(ModuleData data) {
        removeAllViews();
        List<H5Info> items = itemsOf(data, H5Info.class);
        for (int i = 0; i < items.size(); i++) {
            H5Info item = items.get(i);
            RecommendAppHolder holder = new RecommendAppHolder(this);
            LinearLayout row = newRow();
            holder.image = newImage(dp(48), dp(48));
            // Uses the icon first and the picture as a fallback.
            holder.image.setImageUrl(!TextUtils.isEmpty(item.icon) ? item.icon : item.imageUrl);
            row.addView(holder.image);
            // An EllipsizingTextView is used here instead of newText, so the name can wrap to two
            // lines.
            holder.title = new EllipsizingTextView(context);
            holder.title.setMaxLines(2);
            holder.title.setPadding(dp(10), 0, dp(10), 0);
            holder.title.setTextColor(0xFF333333);
            holder.title.setText(item.title == null ? "" : item.title);
            row.addView(holder.title, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            TextView download = newText(13, 0xFFE0332E);
            download.setText("下载");
            download.setPadding(dp(10), dp(4), dp(10), dp(4));
            // The index counts only H5Info entries, because itemsOf drops entries of other kinds.
            download.setOnClickListener(new AppDownloadClickListener(this, item, i));
            row.addView(download);
            row.setTag(holder);
            addView(row);
        }
    }
}
