/*
 * Holds a recommended message cell's image and title views and its owning RecommendMsgTemplate.
 */
package com.zalnera.androidphone.layout.template.views;

import android.widget.TextView;

import zalnera.fresco.AsyncImageView;

class RecommendMsgHolder {
    AsyncImageView image;
    TextView title;
    final RecommendMsgTemplate template;
    RecommendMsgHolder(RecommendMsgTemplate template) {
        super();
        this.template = template;
    }
}
