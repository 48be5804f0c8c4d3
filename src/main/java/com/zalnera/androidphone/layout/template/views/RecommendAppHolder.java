/*
 * Holds a recommended app cell's image and ellipsizing title, plus the RecommendAppTemplate that
 * owns it.
 */
package com.zalnera.androidphone.layout.template.views;

import com.zalnera.androidphone.layout.EllipsizingTextView;

import zalnera.fresco.AsyncImageView;

class RecommendAppHolder {
    final RecommendAppTemplate template;
    AsyncImageView image;
    EllipsizingTextView title;

    RecommendAppHolder(RecommendAppTemplate recommendAppTemplate) {
        template = recommendAppTemplate;
    }
}
