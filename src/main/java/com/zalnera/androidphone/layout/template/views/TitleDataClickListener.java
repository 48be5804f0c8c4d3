/*
 * Sends a tap to TemplateTitle.onTitleClick with the ModuleData given at construction, so the
 * handler receives the whole module.
 */
package com.zalnera.androidphone.layout.template.views;

import android.view.View;

import com.zalnera.android.data.model.template.ModuleData;

class TitleDataClickListener implements View.OnClickListener {

    final TemplateTitle templateTitle;
    final ModuleData item;

    TitleDataClickListener(TemplateTitle templateTitle, ModuleData item) {
        this.templateTitle = templateTitle;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        this.templateTitle.onTitleClick(this.item);
    }
}
