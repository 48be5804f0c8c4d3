/*
 * Opens the bound live program through SportRecommendTemplate.openItem when a recommendation card
 * is tapped; both references are set once in the constructor.
 */
package com.zalnera.androidphone.layout.template.views;

import android.view.View;

import com.zalnera.android.data.model.LiveProgram;

class SportRecommendCardClickListener implements View.OnClickListener {

    final SportRecommendTemplate template;

    final LiveProgram item;


    SportRecommendCardClickListener(SportRecommendTemplate template, LiveProgram item) {
        this.template = template;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        this.template.openItem(this.item);
    }
}
