/*
 * Shows each LinkEntry of the module as a clickable logo in one centred row; buildViews creates
 * the row and bindViews refills it. Each image view starts as an imageHeight square and is passed,
 * together with logo.icon, to ImageLoader.loadImage inside a LogoImageCallback, instead of being
 * given a URL directly.
 */
package com.zalnera.androidphone.layout.template.views;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.zalnera.android.data.model.link.LinkEntry;
import com.zalnera.android.data.model.template.ModuleData;

import java.util.List;

import zalnera.fresco.AsyncImageView;
import zalnera.fresco.ImageLoader;

/**
 * Row of partner logos, all of one height with their own proportions.
 */
public class PPTVLogoTemplate extends ModuleTemplate {

    /** Height of every logo in pixels, set when the first template is made. */
    static int imageHeight;

    private LinearLayout row;

    public PPTVLogoTemplate(Context context, String defaultParam) {
        super(context, defaultParam);
        // Every new template writes the static again using its own context's density, so all
        // templates share the value written last.
        imageHeight = dp(30);
    }

    @Override
    void buildViews(ModuleData data) {
        row = newRow();
        row.setGravity(Gravity.CENTER);
        addView(row);
    }

    @Override
    void bindViews(ModuleData data) {
        row.removeAllViews();
        List<LinkEntry> logos = itemsOf(data, LinkEntry.class);
        for (int i = 0; i < logos.size(); i++) {
            final LinkEntry logo = logos.get(i);
            final int position = i;
            AsyncImageView image = newImage(imageHeight, imageHeight);
            ((LinearLayout.LayoutParams) image.getLayoutParams()).setMargins(dp(6), 0, dp(6), 0);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    // openLink runs only when notifyItemClick returns false.
                    if (!notifyItemClick(logo, position)) {
                        openLink(logo);
                    }
                }
            });
            row.addView(image);
            ImageLoader.loadImage(logo.icon, new LogoImageCallback(this, image));
        }
    }
}
