/*
 * Builds a one-row header once and rebinds it for each module. The title text takes the free
 * width, and the trailing text view shows only when the module has a link. onTitleClick turns a
 * title with a link into a LinkEntry for openLink, unless notifyItemClick returns true.
 */
package com.zalnera.androidphone.layout.template.views;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnera.android.data.model.template.ModuleData;
import com.zalnera.android.data.model.template.ModuleTitle;
import com.zalnera.android.data.model.link.LinkEntry;

/**
 * Title row of a module with a "more" link when the module has one.
 */
public class TemplateTitle extends ModuleTemplate {

    private TextView titleView;
    private TextView moreView;

    public TemplateTitle(Context context, String defaultParam) {
        super(context, defaultParam);
    }

    @Override
    void buildViews(ModuleData data) {
        // bindViews uses the two fields set here, so it must not run before buildViews.
        LinearLayout row = newRow();
        titleView = newText(16, 0xFF333333);
        row.addView(titleView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        moreView = newText(13, 0xFF999999);
        moreView.setText("更多");
        row.addView(moreView);
        addView(row);
    }

    @Override
    void bindViews(ModuleData data) {
        titleView.setText(data.title == null ? "" : data.title);
        titleView.setOnClickListener(new TitleDataClickListener(this, data));
        boolean hasLink = !TextUtils.isEmpty(data.link);
        // An empty or null link hides the view with GONE so it takes no room. Its listener is
        // cleared at the same time so no earlier module stays attached.
        moreView.setVisibility(hasLink ? VISIBLE : GONE);
        moreView.setOnClickListener(hasLink ? new TitleMoreClickListener(this, data) : null);
    }

    final void onTitleClick(ModuleTitle title) {
        // Nothing opens for a missing title or an empty link, or when notifyItemClick returns
        // true.
        if (title == null || TextUtils.isEmpty(title.link) || notifyItemClick(title, -1)) {
            return;
        }
        LinkEntry entry = new LinkEntry();
        entry.title = title.title;
        entry.link = title.link;
        entry.linkType = title.linkType;
        openLink(entry);
    }
}
