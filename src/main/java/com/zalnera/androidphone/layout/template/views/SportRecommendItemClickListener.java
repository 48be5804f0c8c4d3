/*
 * Opens the bound live program through SportRecommendTemplate.openItem when an item is tapped; the
 * template and the program are set once in the constructor.
 */
package com.zalnera.androidphone.layout.template.views;

import android.view.View;

import com.zalnera.android.data.model.LiveProgram;

class SportRecommendItemClickListener implements View.OnClickListener {

    final SportRecommendTemplate template;

    final LiveProgram item;

    SportRecommendItemClickListener(SportRecommendTemplate template, LiveProgram item) {
        this.template = template;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        this.template.openItem(this.item);
    }
}
