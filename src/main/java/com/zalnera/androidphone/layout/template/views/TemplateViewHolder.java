/*
 * Public holder for a generic template row: image, title, subtitle, score, tag, icon and status
 * views, plus a container and a divider.
 */
package com.zalnera.androidphone.layout.template.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import zalnera.fresco.AsyncImageView;

public class TemplateViewHolder {
    public AsyncImageView image;
    public TextView title;
    public TextView subtitle;
    public TextView score;
    public TextView tag;
    public ImageView icon;
    public TextView status;
    public View container;
    public View divider;
}
