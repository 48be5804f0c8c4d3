/*
 * Holds a recommended news cell's image, title, subtitle and time views along with its owning
 * RecommendNewsTemplate.
 */
package com.zalnera.androidphone.layout.template.views;

import android.widget.TextView;

import zalnera.fresco.AsyncImageView;

class RecommendNewsHolder {
    AsyncImageView image;
    TextView title;
    TextView subtitle;
    TextView time;
    final RecommendNewsTemplate template;
    RecommendNewsHolder(RecommendNewsTemplate template) {
        super();
        this.template = template;
    }
}
