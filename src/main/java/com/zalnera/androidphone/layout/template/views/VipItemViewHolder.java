/*
 * Public holder for one VIP row's image, title, subtitle, price, badge and VIP icon views, tied to
 * the VipItemTemplate passed in.
 */
package com.zalnera.androidphone.layout.template.views;

import android.widget.ImageView;
import android.widget.TextView;

import zalnera.fresco.AsyncImageView;

public class VipItemViewHolder {
    public AsyncImageView image;
    public TextView title;
    public TextView subtitle;
    public TextView price;
    public ImageView badge;
    public ImageView vipIcon;

    final VipItemTemplate template;

    public VipItemViewHolder(VipItemTemplate template2) {
        template = template2;
    }

}
