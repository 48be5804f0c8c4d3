/*
 * Rebuilds the module's whole view list on every bind from the module's programs. The first
 * program becomes an image card with its title, and every later one becomes a row of start time
 * and title. A trailing text view closes the block. Each of these views gets its own click
 * listener built from this template and a program, and the trailing one is built with the first
 * program. openItem is where a clicked program is handed to openLive.
 */
package com.zalnera.androidphone.layout.template.views;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnera.android.data.model.LiveProgram;
import com.zalnera.android.data.model.template.ModuleData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import zalnera.fresco.AsyncImageView;

/**
 * Sports block: the first program as a large card, the next ones as text rows, and a "more"
 * link.
 */
public class SportRecommendTemplate extends ModuleTemplate {

    public SportRecommendTemplate(Context context, String defaultParam) {
        super(context, defaultParam);
    }

    /**
     * Nothing is built ahead of time, because the number of rows follows the data, so bindViews
     * creates every view.
     */
    @Override
    void buildViews(ModuleData data) {
    }

    @Override
    void bindViews(ModuleData data) {
        // The old views are cleared first so a repeated bind replaces the previous rows instead of
        // adding to them. With no programs the block stays empty.
        removeAllViews();
        List<LiveProgram> items = itemsOf(data, LiveProgram.class);
        if (items.isEmpty()) {
            return;
        }
        // The pattern is month-day and 24-hour time, and one formatter is shared by all rows of
        // this bind. startTime is read as epoch milliseconds, and 0 or below leaves the time
        // blank.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
        LiveProgram first = items.get(0);
        LinearLayout card = newColumn();
        card.setPadding(dp(12), dp(8), dp(12), dp(8));
        AsyncImageView image = newImage(LayoutParams.MATCH_PARENT, dp(160));
        image.setImageUrl(first.getImageUrl());
        card.addView(image);
        TextView cardTitle = newText(16, 0xFF333333);
        cardTitle.setText(first.getTitle() == null ? "" : first.getTitle());
        card.addView(cardTitle);
        card.setOnClickListener(new SportRecommendCardClickListener(this, first));
        addView(card);
        for (int i = 1; i < items.size(); i++) {
            LiveProgram item = items.get(i);
            LinearLayout row = newRow();
            TextView time = newText(12, 0xFF999999);
            time.setText(item.startTime > 0 ? format.format(new Date(item.startTime)) : "");
            row.addView(time);
            TextView title = newText(14, 0xFF333333);
            title.setPadding(dp(10), 0, 0, 0);
            title.setText(item.getTitle() == null ? "" : item.getTitle());
            // Zero width with weight 1 lets the title take whatever width the time leaves.
            row.addView(title, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            row.setOnClickListener(new SportRecommendItemClickListener(this, item));
            addView(row);
        }
        TextView more = newText(13, 0xFF999999);
        more.setText("更多");
        more.setPadding(dp(12), dp(8), dp(12), dp(8));
        more.setOnClickListener(new SportRecommendMoreClickListener(this, first));
        addView(more);
    }

    final void openItem(LiveProgram item) {
        // A null program is ignored, and openLive runs only when notifyItemClick returns false.
        if (item != null && !notifyItemClick(item, -1)) {
            openLive(item);
        }
    }
}
