/*
 * Rebuilds a row per H5Info entry on each bind: a fixed-size picture on the left, and on the right
 * a column of title, summary and time that takes the remaining width. Each row carries a
 * RecommendNewsHolder tag holding its views. A tap goes to notifyItemClick and opens the link only
 * when that returns false.
 */
package com.zalnera.androidphone.layout.template.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.zalnera.android.data.model.h5.H5Info;
import com.zalnera.android.data.model.template.ModuleData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * News rows: picture on the left, title, summary and publishing time on the right.
 */
public class RecommendNewsTemplate extends ModuleTemplate {

    public RecommendNewsTemplate(Context context, String defaultParam) {
        super(context, defaultParam);
    }

    @Override
    void buildViews(ModuleData data) {
    }

    @Override
    void bindViews(ModuleData data) {
        removeAllViews();
        List<H5Info> items = itemsOf(data, H5Info.class);
        // One formatter serves every row of a bind; it shows month, day and time of day, with no
        // year.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
        for (int i = 0; i < items.size(); i++) {
            final H5Info item = items.get(i);
            final int position = i;
            RecommendNewsHolder holder = new RecommendNewsHolder(this);
            LinearLayout row = newRow();
            holder.image = newImage(dp(100), dp(66));
            // Only imageUrl is used here, with no fallback to the icon.
            holder.image.setImageUrl(item.imageUrl);
            row.addView(holder.image);
            LinearLayout texts = newColumn();
            holder.title = newText(15, 0xFF333333);
            // newText makes single-line text, so the title is switched back to multi-line and
            // capped at two lines.
            holder.title.setSingleLine(false);
            holder.title.setMaxLines(2);
            holder.title.setText(item.title == null ? "" : item.title);
            texts.addView(holder.title);
            holder.subtitle = newText(12, 0xFF999999);
            // subtitle is used when it is not empty, otherwise subTitle; when both are null the
            // summary is blank.
            String summary = !TextUtils.isEmpty(item.subtitle) ? item.subtitle : item.subTitle;
            holder.subtitle.setText(summary == null ? "" : summary);
            texts.addView(holder.subtitle);
            holder.time = newText(11, 0xFFBBBBBB);
            // A start time of zero or less leaves the time blank.
            holder.time.setText(item.startTime > 0 ? format.format(new Date(item.startTime)) : "");
            texts.addView(holder.time);
            row.addView(texts, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            row.setTag(holder);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!notifyItemClick(item, position)) {
                        openLink(item);
                    }
                }
            });
            addView(row);
        }
    }
}
