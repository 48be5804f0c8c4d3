/*
 * Holds a recommended studio cell's image, title and subtitle views and the
 * RecommendStudioTemplate passed to it.
 */
package com.zalnera.androidphone.layout.template.views;

import android.widget.TextView;

import zalnera.fresco.AsyncImageView;

class RecommendStudioHolder {
    AsyncImageView image;
    TextView title;
    TextView subtitle;

    final RecommendStudioTemplate template;

    RecommendStudioHolder(RecommendStudioTemplate template2) {
        this.template = template2;
    }
}
