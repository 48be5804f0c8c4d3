/*
 * Forwards a tap on a banner's detail view to the template's openItem, passing the live program
 * given at construction.
 */
package com.zalnera.androidphone.layout.template.views;

import android.view.View;

import com.zalnera.android.data.model.LiveProgram;

class BannerDetailClickListener implements View.OnClickListener{
    final LiveBannerTemplate template;
    final LiveProgram item;

    BannerDetailClickListener(LiveBannerTemplate template, LiveProgram h5Info) {
        this.template = template;
        this.item = h5Info;
    }

    @Override
    public void onClick( View v) {
        this.template.openItem(this.item);
    }
}
