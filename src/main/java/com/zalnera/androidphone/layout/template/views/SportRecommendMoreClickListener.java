/*
 * Sends a tap to SportRecommendTemplate.openItem with the live program given at construction, the
 * same routing the card and item listeners use.
 */
package com.zalnera.androidphone.layout.template.views;

import android.view.View;

import com.zalnera.android.data.model.LiveProgram;

class SportRecommendMoreClickListener implements View.OnClickListener {

    final SportRecommendTemplate template;

    final LiveProgram item;

    SportRecommendMoreClickListener(SportRecommendTemplate template, LiveProgram item) {
        this.template = template;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        this.template.openItem(this.item);
    }
}
