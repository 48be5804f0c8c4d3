/*
 * Public holder for an item row's image, title, subtitle and extra text views.
 */
package com.zalnera.androidphone.layout.template.views;

import android.widget.TextView;

import zalnera.fresco.AsyncImageView;

public class ItemViewHolder {
    public AsyncImageView image;
    public TextView title;
    public TextView subtitle;
    public TextView extra;
}
