/*
 * Sends a tap to TemplateTitle.onTitleClick with the ModuleTitle given at construction; it is the
 * ModuleTitle counterpart of TitleDataClickListener.
 */
package com.zalnera.androidphone.layout.template.views;

import android.view.View;

import com.zalnera.android.data.model.template.ModuleTitle;

class TitleMoreClickListener implements View.OnClickListener {

    final TemplateTitle templateTitle;

    final ModuleTitle item;

    TitleMoreClickListener(TemplateTitle templateTitle, ModuleTitle item) {
        this.templateTitle = templateTitle;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        this.templateTitle.onTitleClick(this.item);
    }
}
