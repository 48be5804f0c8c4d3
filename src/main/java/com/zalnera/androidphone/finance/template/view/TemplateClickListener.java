package com.zalnera.androidphone.finance.template.view;

import android.text.TextUtils;
import android.view.View;

import com.zalnera.android.data.finance.jump.ActivityBean;
import com.zalnera.androidphone.finance.template.model.TemplateItem;
import com.zalnera.androidphone.ui.category.ActivityUtil;

/**
 * Opens the link of a template row: web links in the app's web page, app links in the app.
 */
class TemplateClickListener implements View.OnClickListener {

    final BaseTemplateView<?> view;
    final TemplateItem item;

    TemplateClickListener(BaseTemplateView<?> view, TemplateItem item) {
        this.view = view;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (item == null || TextUtils.isEmpty(item.link)) {
            return;
        }
        ActivityBean bean = new ActivityBean();
        bean.type = item.link.startsWith("http://") || item.link.startsWith("https://") ? "html5" : "native";
        bean.url = item.link;
        ActivityUtil.jump(view.getContext(), bean);
    }
}
