/*
 * Holds the state every template block shares, its default param, module type and tap listener,
 * and leaves building and binding data to subclasses. notifyItemClick reports whether the listener
 * took a tap. openLink and openLive open an entry by starting activities from the view's context.
 */
package com.zalnera.androidphone.layout.template.views;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.zalnera.android.data.finance.jump.ActivityBean;
import com.zalnera.android.data.model.ApiResponse;
import com.zalnera.android.data.model.LiveProgram;
import com.zalnera.android.data.model.link.LinkEntry;
import com.zalnera.androidphone.finance.detail.FinanceVideoPlayActivity;
import com.zalnera.androidphone.layout.template.TemplateListener;
import com.zalnera.androidphone.ui.category.ActivityUtil;
import com.zalnera.androidphone.utils.PageRouter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the page templates: a vertical block built from one module of data. The default param
 * is what the page passes when it creates the block (its position or a default tab).
 */
public abstract class BaseView extends LinearLayout {

    protected String defaultParam;
    protected String moduleType;
    /** Type of the user center module bound to this block. */
    protected String templateType;
    /**
     * Optional; when it is null, notifyItemClick always returns false.
     */
    protected TemplateListener listener;

    public BaseView(Context context, String defaultParam) {
        super(context);
        this.defaultParam = defaultParam;
        setOrientation(VERTICAL);
    }

    /**
     * Builds the block's views for the data.
     */
    public abstract void setData(ApiResponse data);

    /**
     * Refills the views already built with new data.
     */
    public abstract void bindData(ApiResponse data);

    public abstract void setDefaultParam(String defaultParam);

    public abstract ApiResponse getData();

    public abstract ArrayList<? extends ApiResponse> getListData();

    public abstract void setListData(List<? extends ApiResponse> listData);

    public abstract String getFilterContent();

    public void setModuleType(String moduleType) {
        this.moduleType = moduleType;
    }

    public void setListener(TemplateListener listener) {
        this.listener = listener;
    }

    /**
     * Lets the listener handle a tap first; true when it did.
     */
    protected boolean notifyItemClick(Object item, int position) {
        return listener != null && listener.onItemClick(moduleType, item, position);
    }

    /**
     * Opens a link of the page data: "native" links are app pages, "web" opens the browser, any
     * other link the app's web page.
     */
    protected boolean openLink(LinkEntry entry) {
        // Entries without a link are not opened and report false.
        if (entry == null || TextUtils.isEmpty(entry.link)) {
            return false;
        }
        if ("native".equals(entry.linkType)) {
            // Native links are handed to PageRouter, and its result is returned.
            return PageRouter.handleNativeLink(getContext(), entry, 0);
        }
        ActivityBean bean = new ActivityBean();
        // Only the exact type "web" is kept; every other type, null included, becomes "html5".
        bean.type = "web".equals(entry.linkType) ? "web" : "html5";
        bean.url = entry.link;
        return ActivityUtil.jump(getContext(), bean);
    }

    /**
     * Opens the play page of a live program.
     */
    protected void openLive(LiveProgram program) {
        if (program == null) {
            return;
        }
        Intent intent = new Intent(getContext(), FinanceVideoPlayActivity.class);
        // The program is passed whole under "video", with fixed play_type and view_from values and
        // an empty cid.
        intent.putExtra("video", program);
        intent.putExtra("play_type", 3);
        intent.putExtra("view_from", 0);
        intent.putExtra("cid", "");
        // A context that is not an Activity, such as the application, needs FLAG_ACTIVITY_NEW_TASK
        // to start an activity.
        if (!(getContext() instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        getContext().startActivity(intent);
    }
}
