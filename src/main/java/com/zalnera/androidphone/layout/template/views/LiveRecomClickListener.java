/*
 * Opens the bound LiveReserveItem through LiveRecomTemplate.openItem when tapped; the template and
 * the item are fixed when the listener is built.
 */
package com.zalnera.androidphone.layout.template.views;

import android.view.View;

import com.zalnera.android.data.model.LiveReserveItem;

class LiveRecomClickListener implements View.OnClickListener {
    final  LiveRecomTemplate template;
    final  LiveReserveItem item;

    LiveRecomClickListener(LiveRecomTemplate liveRecomTemplate, LiveReserveItem liveReserveItem) {
        this.template = liveRecomTemplate;
        this.item = liveReserveItem;
    }

    @Override
    public void onClick(View v) {
        template.openItem(item);
    }
}
