/*
 * Builds a row per H5Info entry on each bind: a picture loaded through ImageLoader with a
 * RecommendMsgImageCallback, followed by a title that takes the rest of the width. When a row has
 * no picture URL, its image view is hidden and the title moves to the row's left edge. Tapping a
 * row goes to notifyItemClick and opens the link only when that returns false.
 */
package com.zalnera.androidphone.layout.template.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.zalnera.android.data.model.h5.H5Info;
import com.zalnera.android.data.model.template.ModuleData;

import java.util.List;

import zalnera.fresco.ImageLoader;

/**
 * Message rows: a picture of fixed height in its own proportions, then the message title.
 */
public class RecommendMsgTemplate extends ModuleTemplate {

    /** Height of the message pictures in pixels, set when the first template is made. */
    static int imageHeight;

    public RecommendMsgTemplate(Context context, String defaultParam) {
        super(context, defaultParam);
        // Every new template overwrites this with its own context's density.
        imageHeight = dp(40);
    }

    @Override
    void buildViews(ModuleData data) {
    }

    @Override
    void bindViews(ModuleData data) {
        removeAllViews();
        List<H5Info> items = itemsOf(data, H5Info.class);
        for (int i = 0; i < items.size(); i++) {
            final H5Info item = items.get(i);
            // Position counts only H5Info entries, because itemsOf drops entries of other kinds.
            final int position = i;
            RecommendMsgHolder holder = new RecommendMsgHolder(this);
            LinearLayout row = newRow();
            // The image starts as an imageHeight square; the view is passed to the callback rather
            // than given the URL.
            holder.image = newImage(imageHeight, imageHeight);
            row.addView(holder.image);
            // Uses the picture first and the icon as a fallback; when both are empty, the image
            // view is hidden.
            String url = !TextUtils.isEmpty(item.imageUrl) ? item.imageUrl : item.icon;
            if (!TextUtils.isEmpty(url)) {
                ImageLoader.loadImage(url, new RecommendMsgImageCallback(this, holder.image));
            } else {
                holder.image.setVisibility(GONE);
            }
            holder.title = newText(14, 0xFF333333);
            holder.title.setPadding(dp(10), 0, 0, 0);
            holder.title.setText(item.title == null ? "" : item.title);
            row.addView(holder.title, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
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
