/*
 * Holds one popular-character cell's container, image, title, subtitle and icon views, and the
 * PopularCharacterTemplate that created it.
 */
package com.zalnera.androidphone.layout.template.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import zalnera.fresco.AsyncImageView;

class PopularCharacterHolder {
    public View container;
    public AsyncImageView image;
    public TextView title;
    public TextView subtitle;
    public ImageView icon;
    final PopularCharacterTemplate template;
    PopularCharacterHolder(PopularCharacterTemplate popularCharacterTemplate) {
        this.template = popularCharacterTemplate;
    }
}
