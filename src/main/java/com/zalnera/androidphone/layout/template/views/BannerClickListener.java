/*
 * Opens the bound live program through the banner template's openItem when the view is tapped; the
 * template and the program are fixed at construction.
 */
package com.zalnera.androidphone.layout.template.views;

import android.view.View;

import com.zalnera.android.data.model.LiveProgram;

class BannerClickListener implements View.OnClickListener {

    final LiveBannerTemplate template;
    final LiveProgram item;

    BannerClickListener(LiveBannerTemplate h5Info , LiveProgram item) {
        this.template = h5Info;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        this.template.openItem(this.item);
    }
}
